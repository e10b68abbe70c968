/*
 * Read-only contract for a chat participant's id, name and avatar string.
 */
package chat.model;

public interface User2 {
    String getId();
    String getName();
    String getAvatar();
}
