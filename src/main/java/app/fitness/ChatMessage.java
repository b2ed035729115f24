package app.fitness;

import java.util.Date;

/**
 * One coach chat message as stored in the "chat" collection; the chat reads it with
 * DocumentSnapshot.toObject, so the fields carry the document's field names.
 */
public class ChatMessage {
    public String uid;
    public boolean isRead;
    public String sentBy;
    public String sentTo;
    public String message;
    public String chatId;
    public Date createdAt;

    public ChatMessage() {
    }
}
