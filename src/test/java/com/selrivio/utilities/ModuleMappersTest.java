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

import databinding.ActivityShareFileBinding;
import subsbinding.IncludePlanItemBinding;
import utilbinding.LayoutRateAppBinding;

@RunWith(RobolectricTestRunner.class)
public class ModuleMappersTest {
    @Test
    public void cloudModuleMapperAndItsDependenciesBindTheirLayouts() {
        MergedDataBinderMapper mapper = new MergedDataBinderMapper();
        mapper.addMapper(new com.dalvonex.a1officecloudmodule.DataBinderMapperImpl());
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

        View share = inflater.inflate(R.layout.activity_share_file, null);
        ActivityShareFileBinding shareBinding = (ActivityShareFileBinding) mapper.getDataBinder(null, share, R.layout.activity_share_file);
        assertSame(share.findViewById(R.id.tvLink), shareBinding.shareOptions.tvLink);
        assertSame(share.findViewById(R.id.tvTitle), shareBinding.toolbar.tvTitle);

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
