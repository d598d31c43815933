package org.alrolio.clockwork.util.render

/**
 * Whether a shader pack draws the world. Custom render types do not survive a shader pack, so
 * renderers fall back to plain ones then. Iris is an optional mod, so its API is reached by
 * reflection; without it no shader pack can be active.
 */
object ShaderPackCompat {
    private val shaderPackInUse: (() -> Boolean)? = try {
        val api = Class.forName("net.irisshaders.iris.api.v0.IrisApi")
        val instance = api.getMethod("getInstance").invoke(null)
        val inUse = api.getMethod("isShaderPackInUse")
        // The pack can be switched at any time, so the question is asked anew on each call.
        val ask: () -> Boolean = { inUse.invoke(instance) as Boolean }
        ask
    } catch (e: ReflectiveOperationException) {
        null
    } catch (e: LinkageError) {
        null
    }

    @JvmStatic
    fun enabled(): Boolean = shaderPackInUse?.invoke() ?: false
}
