package androidx.databinding;

/**
 * DataBindingUtil's static initializer creates this class; the data-binding compiler would
 * generate it. Written by hand: it merges the app's mapper, which knows the app's binding layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.obrevia.assistant.DataBinderMapperImpl());
    }
}
