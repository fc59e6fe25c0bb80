package androidx.databinding;

/**
 * The mapper DataBindingUtil starts from. It brings in the app's own mapper,
 * com.cymevo.DataBinderMapperImpl (which adds the libraries' mappers as its dependencies); that
 * class is looked up by name on the first layout lookup, so this one builds on its own.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("com.cymevo");
  }
}
