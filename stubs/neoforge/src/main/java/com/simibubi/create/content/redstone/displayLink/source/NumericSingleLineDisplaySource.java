// Stand-in for Create: a single-line display source that shows a number.
package com.simibubi.create.content.redstone.displayLink.source;

import net.minecraft.network.chat.Component;

public abstract class NumericSingleLineDisplaySource extends SingleLineDisplaySource {

    protected static final Component ZERO = Component.literal("0");
}
