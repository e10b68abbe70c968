/*
 * Redeclares the Message2 getters and nests ImageMessage, which adds an image URL. ImageMessage
 * extends Message2 directly, not ExtendedMessage.
 */
package chat.model;

import java.util.Date;

public interface ExtendedMessage extends Message2 {

    @Override
    Date getCreatedAt();

    @Override
    String getId();

    @Override
    String getText();

    @Override
    User2 getUser();

    interface ImageMessage extends Message2 {
        @Override
        Date getCreatedAt();

        @Override
        String getId();

        String getImageUrl();

        @Override
        String getText();

        @Override
        User2 getUser();
    }
}
