package androidx.databinding;

/**
 * DataBindingUtil instantiates androidx.databinding.DataBinderMapperImpl; the data-binding compiler
 * generates it per app and the runtime AAR leaves it out, so it is written here: it merges the
 * app module's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Registers the app module's generated mapper, the only one merged here.
     */
    DataBinderMapperImpl() {
        addMapper(new com.ta.ak.caltario.activity.DataBinderMapperImpl());
    }
}
