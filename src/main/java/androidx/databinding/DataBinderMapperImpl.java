package androidx.databinding;

/**
 * The app's root data-binding mapper, which DataBindingUtil loads: the mappers of the modules in the build
 * (each brings its own dependencies).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.selrivio.ads_module.DataBinderMapperImpl());
        addMapper(new com.ralrenex.analytics.DataBinderMapperImpl());
        addMapper(new com.wellenor.commons.DataBinderMapperImpl());
        addMapper(new com.obrolin.touchdraw.DataBinderMapperImpl());
        addMapper(new com.minetra.multimager.DataBinderMapperImpl());
        addMapper(new com.hbisoft.pickit.DataBinderMapperImpl());
        addMapper(new com.example.artifactsdk.DataBinderMapperImpl());
        addMapper(new com.dalvonex.a1officecloudmodule.DataBinderMapperImpl());
        addMapper(new com.example.commonutils.DataBinderMapperImpl());
        addMapper(new com.example.editorsdks.DataBinderMapperImpl());
    }
}
