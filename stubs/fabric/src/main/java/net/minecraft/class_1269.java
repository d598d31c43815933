// Stand-in for Minecraft: the result of an interaction (InteractionResult).
package net.minecraft;

public enum class_1269 {
    field_5812,
    field_21466,
    field_5811,
    field_5814;

    /** Success on the client, consume on the server. */
    public static class_1269 method_29236(boolean clientSide) {
        return clientSide ? field_5812 : field_21466;
    }

    public boolean method_23665() {
        return this == field_5812 || this == field_21466;
    }
}
