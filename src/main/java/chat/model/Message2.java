/*
 * Read-only contract for a chat message: id, text, creation time and sender.
 */
package chat.model;

import java.util.Date;

public interface Message2 {
    String getId();
    String getText();
    Date getCreatedAt();
    User2 getUser();
}
