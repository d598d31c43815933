// Stand-in for Create: a block entity that shows why its last assembly failed.
package com.simibubi.create.content.contraptions;

import org.jetbrains.annotations.Nullable;

public interface IDisplayAssemblyExceptions {

    @Nullable
    AssemblyException getLastAssemblyException();
}
