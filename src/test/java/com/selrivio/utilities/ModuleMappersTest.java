package com.selrivio.utilities;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.MergedDataBinderMapper;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import subsbinding.IncludePlanItemBinding;
import utilbinding.LayoutRateAppBinding;

@RunWith(RobolectricTestRunner.class)
public class ModuleMappersTest {
    @Test
    public void subsModuleMapperAndItsDependenciesBindTheirLayouts() {
        MergedDataBinderMapper mapper = new MergedDataBinderMapper();
        mapper.addMapper(new com.selrivio.subs_module.DataBinderMapperImpl());
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

        View rate = inflater.inflate(R.layout.layout_rate_app, null);
        ViewDataBinding binding = mapper.getDataBinder(null, rate, R.layout.layout_rate_app);
        assertTrue(binding instanceof LayoutRateAppBinding);
        assertSame(rate.findViewById(R.id.btnRateNow), ((LayoutRateAppBinding) binding).btnRateNow);

        View plan = inflater.inflate(R.layout.include_plan_item, null);
        assertTrue(mapper.getDataBinder(null, plan, R.layout.include_plan_item) instanceof IncludePlanItemBinding);
        assertNull(mapper.getDataBinder(null, plan, R.layout.fragment_update_available));
        try {
            mapper.getDataBinder(null, plan, R.layout.adapty_view);
            fail("a view of another layout must not bind");
        } catch (IllegalArgumentException expected) {
        }
    }
}
