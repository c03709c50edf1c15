// Stand-in for the data-binding base adapters' mapper, which binds no layouts.
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

import java.util.Collections;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public List<DataBinderMapper> collectDependencies() {
    return Collections.emptyList();
  }
}
