/*
 * Client-side config holding a debug group with one debugRender flag, false by default, named
 * client.
 */
package org.alrolio.clockwork.config;

import net.createmod.catnip.config.ConfigBase;

/** 客户端专属开关（仅影响渲染侧调试信息）。 */
public class CWClient extends ConfigBase {

    public final ConfigGroup debug = group(0, "debug", "调试显示开关，正式游玩时建议全部关闭");

    public final ConfigBool debugRender = b(false, "debugRender", "绘制气团与气体网络调试信息");

    @Override
    public String getName() {
        return "client";
    }
}
