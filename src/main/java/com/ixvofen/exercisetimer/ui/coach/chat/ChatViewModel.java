/*
 * Connects the chat screen to a Firestore collection of messages between the user and their coach.
 * The order is fixed: loadCoach gets the coach state, signInFirebase signs in with that state's
 * custom token, and on success initChat sets the collection and listenForMessages registers a live
 * query. The user profile loads separately from the constructor. Both coach and user must be
 * present, and sendMessage also needs the collection, or the calls return without doing anything.
 * Results reach the single ChatListener as coach loaded, messages updated or message sent.
 */
package com.ixvofen.exercisetimer.ui.coach.chat;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.Filter;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import api.UserService;
import app.alerts.ThreadUtils;
import app.callback.SuccessCallback;
import app.core.Resource;
import app.fitness.ChatMessage;
import app.fitness.CoachState;
import app.fitness.User;
import app.sync.CoachLoader;
import app.sync.WorkoutRepository;

public class ChatViewModel extends AndroidViewModel {
    CoachState coach;
    ChatListener listener;

    WorkoutRepository repository;

    private CoachLoader cache;
    /**
     * Public because the chat screen reads its id when passing ids to the adapter.
     */
    public User user = null;
    UserService profileRepository;

    private FirebaseAuth auth;
    private FirebaseUser firebaseUser;
    private FirebaseFirestore firestore;
    private CollectionReference messagesCollection;
    private ListenerRegistration messagesRegistration;
    /**
     * One list, cleared and refilled on every snapshot and handed to the listener each time, so
     * whoever receives it shares it with this model.
     */
    private List<ChatMessage> messages = new ArrayList();

    public ChatViewModel(Application application) {
        super(application);
        repository = new WorkoutRepository(application);
        cache = new CoachLoader(application);
        profileRepository = new UserService(application);
        // The user arrives asynchronously and stays null on failure. sendMessage and
        // listenForMessages do nothing while it is null.
        profileRepository.getCachedUser(new UserService.UserCallback() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(User user) {
                ChatViewModel.this.user = user;
            }
        });
    }


    /**
     * Only the listener hears of success; the new message itself comes back through the live
     * query.
     */
    private void onMessageSent(DocumentReference documentReference) {
        listener.onMessageSent();
    }

    private void listenForMessages() {

        if (coach == null || user == null) {
            return;
        }
        // Ids are stored as strings made by concatenation, so the query matches the string values
        // written in sendMessage; a numeric id 7 is compared as "7".
        String coachId = "" + coach.coachUserId;
        String userId = "" + user.id;
        // Messages in both directions between the user and the coach, oldest first
        if (messagesRegistration != null) {
            // Removing the old registration before adding a new one keeps a single live query
            // across repeated sign-ins.
            messagesRegistration.remove();
        }
        messagesRegistration = messagesCollection.where(
                Filter.or(
                        Filter.and(Filter.equalTo("sentBy", userId), Filter.equalTo("sentTo", coachId)),
                        Filter.and(Filter.equalTo("sentBy", coachId), Filter.equalTo("sentTo", userId))
                )
        ).orderBy("createdAt", Query.Direction.ASCENDING)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(QuerySnapshot snapshots,
                                        FirebaseFirestoreException e) {
                        // On a listen error the last delivered list stays as it was and the
                        // listener is not called.
                        if (e != null) {
                            Log.w("chat", "Listen failed.", e);
                            return;
                        }
                        // Each snapshot carries the whole result set, not just the changes, so the
                        // list is rebuilt from scratch.
                        messages.clear();
                        for (QueryDocumentSnapshot doc : snapshots) {
                            // Maps the document's fields onto a ChatMessage by name, such as
                            // sentBy and message.
                            ChatMessage message = doc.toObject(ChatMessage.class);
                            messages.add(message);
                        }
                        listener.onMessagesUpdated(messages);
                    }
                });
    }

    public void loadCoach() {
        // Each successful load signs in again. After sign-in succeeds, that replaces the snapshot
        // listener.
        cache.load(true, new SuccessCallback<Resource<CoachState>>() {
            @Override
            public void onSuccess(Resource<CoachState> result) {
                if (result != null && result.data != null) {
                    coach = result.data;
                    // Sign-in starts before the listener hears onCoachLoaded, using this coach's
                    // firebaseToken.
                    signInFirebase();
                    if (listener != null) {
                        listener.onCoachLoaded(result.data);
                    }
                }
            }
        });
    }

    public void initChat() {
        // The collection is named chat; sendMessage stays a no-op until this has run after a
        // successful sign-in.
        messagesCollection = firestore.collection("chat");
        listenForMessages();
    }

    public void signInFirebase() {
        firestore = FirebaseFirestore.getInstance();
        auth = FirebaseAuth.getInstance();
        Log.v("token", "coachDashboard.firebaseToken");
        // The completion callback runs on the executor from ThreadUtils. On failure no collection
        // or query is set up, so later sends return without writing.
        auth.signInWithCustomToken(coach.firebaseToken)
                .addOnCompleteListener(ThreadUtils.getInstance().getExecutor(), new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        if (task.isSuccessful()) {
                            Log.d("chat", "signInWithCustomToken:success");
                            firebaseUser = auth.getCurrentUser();
                            initChat();
                        } else {
                            Log.w("chat", "signInWithCustomToken:failure", task.getException());
                        }
                    }


                });
    }


    public void sendMessage(String message) {
        // Drops the message before sign-in has finished or while coach or user is missing; the
        // screen then keeps the text because onMessageSent never fires.
        if (coach == null || user == null || messagesCollection == null) {
            return;
        }
        String coachId = "" + coach.coachUserId;
        String userId = "" + user.id;
        Map<String, Object> message1 = new HashMap<>();
        // Each message gets a random UUID in uid, separate from the Firestore document id that add
        // creates.
        message1.put("uid", UUID.randomUUID().toString());
        message1.put("isRead", false);
        message1.put("sentBy", userId);
        message1.put("sentTo", coachId);
        message1.put("message", message);
        // Joins the coach id and then the user id: coach 7 and user 42 give chat-7-42.
        message1.put("chatId", "chat-" + coachId + "-" + userId);
        // The device clock at send time; the live query sorts on this field.
        message1.put("createdAt", new Timestamp(new Date()));

        // Only success is reported; a failed write reaches no listener.
        messagesCollection.add(message1)
                .addOnSuccessListener(reference -> onMessageSent(reference));
    }



    public void setListener(ChatListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops the live query when the model is destroyed, so snapshots no longer reach a
        // listener from a finished screen.
        if (messagesRegistration != null) {
            messagesRegistration.remove();
            messagesRegistration = null;
        }
    }


    public interface ChatListener {
        void onMessageSent();

        void onCoachLoaded(CoachState coach);

        void onMessagesUpdated(List<ChatMessage> messages);
    }
}
