package org.alrolio.clockwork

import net.minecraft.class_2561
import net.minecraft.class_5250

/** Builds text from Clockwork's translation keys and plain parts, appended in order. */
object ClockworkLang {

    fun builder(): LangBuilder = LangBuilder()

    class LangBuilder {
        private val component: class_5250 = class_2561.method_43473()

        /** Appends the translation of `vs_clockwork.[key]`. */
        fun translate(key: String, vararg args: Any): LangBuilder = add(class_2561.method_43469("vs_clockwork.$key", *args))

        fun text(text: String): LangBuilder = add(class_2561.method_43470(text))

        fun add(text: class_2561): LangBuilder {
            component.method_10852(text)
            return this
        }

        fun component(): class_5250 = component
    }
}
