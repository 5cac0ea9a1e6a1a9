/*
 * Registers the app module's generated mapper, so layout lookups that go through DataBindingUtil
 * reach the bindings of every module.
 */
package androidx.databinding;

/**
 * The app's root data-binding mapper, which DataBindingUtil loads: the app module's mapper, which brings the
 * mappers of every module it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.dalvonex.docreadermain.DataBinderMapperImpl());
    }
}
