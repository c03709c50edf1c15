// Stand-in for the data-binding runtime's mapper base class (the runtime library is not available).
package androidx.databinding;

import java.util.List;

public abstract class DataBinderMapper {

  public abstract List<DataBinderMapper> collectDependencies();
}
