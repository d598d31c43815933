// Stand-in for Ponder: registers text that several scenes share. The mod registers none.
package net.createmod.ponder.api.registration;

public interface SharedTextRegistrationHelper {
}
