/*
 * Chat screen between the user and their coach, with a header showing the coach's name and avatar,
 * a vertical message list, a text box with a send button, and a like button. onCreate wires the
 * views, then sets a ChatViewModel listener and calls loadCoach. The model answers with
 * onCoachLoaded for the header, onMessagesUpdated whenever the message set changes, and
 * onMessageSent after a write is stored. Sent messages are not added to the list locally; they
 * appear only when the model's live query reports them.
 */
package com.ixvofen.exercisetimer.ui.coach.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.google.android.material.button.MaterialButton;
import com.ixvofen.exercisetimer.R;

import java.util.List;

import app.fitness.ChatMessage;
import app.fitness.CoachState;

public class ChatActivity extends AppCompatActivity {
    /**
     * Same instance across configuration changes; each onCreate replaces its listener with one
     * bound to the new activity.
     */
    ChatViewModel viewModel;
    Context context;
    Activity activity;

    TextView nameText;
    ImageView avatarView;
    RequestOptions requestOptions;
    EditText messageInput;
    ChatAdapter chatAdapter;
    ImageView likeButton;
    ImageView attachButton;
    MaterialButton sendButton;
    RecyclerView messageList;
    public static void start(Context context) {
        Intent starter = new Intent(context, ChatActivity.class);
        context.startActivity(starter);
    }

    /**
     * Same avatar handling as the coach screen: 200 by 200, circle-cropped, placeholder while
     * loading and on error, cache key tied to lastUpdate, and the person icon when there is no
     * photo URL. Unlike the coach screen it does not check hasCoach and always binds the given
     * state.
     */
    public void bindCoach(CoachState coach) {
        nameText.setText(coach.coachName);

        requestOptions = new RequestOptions()
                .centerCrop()
                .override(200, 200)
                .error(R.drawable.avatar_place_holder)
                .placeholder(R.drawable.avatar_place_holder);
        requestOptions = requestOptions.circleCrop()
                .signature(new MediaStoreSignature("", coach.lastUpdate.getTime(), 0));

        if (coach.coachPhotoUrl == null) {
            Glide.with(context)
                    .load(R.drawable.ic_person_black_24dp)
                    .apply(requestOptions)
                    .into(avatarView);
        } else {
            Glide.with(context)
                    .load(coach.coachPhotoUrl)
                    .apply(requestOptions)
                    .into(avatarView);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        context = this;
        activity = this;
        viewModel = new ViewModelProvider(this).get(ChatViewModel.class);

        //Set top toolbar.
        Toolbar toolbarTop = findViewById(R.id.toolbar);
        setSupportActionBar(toolbarTop);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbarTop.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setTitle(R.string.coach);


        nameText = (TextView) findViewById(R.id.name);
        avatarView = (ImageView) findViewById(R.id.avatar);
        messageInput = (EditText) findViewById(R.id.description);
        likeButton = (ImageView) findViewById(R.id.send_like);
        sendButton = (MaterialButton) findViewById(R.id.send_button);
        attachButton = (ImageView) findViewById(R.id.attach_button);
        messageList = (RecyclerView) findViewById(R.id.message_list);
        // Vertical and not reversed, so index 0 is at the top; the model delivers messages oldest
        // first, so the newest ends at the bottom.
        LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        messageList.setLayoutManager(llm);
        chatAdapter = new ChatAdapter(activity);
        // Taps and long presses on messages are received here but do nothing.
        chatAdapter.setItemClickListener(new ChatAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ChatMessage item) {

            }

            @Override
            public void onItemLongClick(View view, int position, ChatMessage item) {

            }
        });
        messageList.setAdapter(chatAdapter);
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // The send button shows only while the input has text; an empty box hides it with
            // GONE, so it takes no layout space.
            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {
                if (text.length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is sent as typed, including surrounding spaces; only a completely empty
                // string is skipped. The input is cleared later in onMessageSent, so a write that
                // never succeeds leaves the text in place.
                String message = messageInput.getText().toString();
                if (message.length() > 0) {
                    viewModel.sendMessage(message);
                }
            }
        });
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The like button sends a fixed message string through the same path, whatever the
                // input box holds.
                viewModel.sendMessage("\ud83d\udc4d");
            }
        });
        viewModel.setListener(new ChatViewModel.ChatListener() {
            @Override
            public void onMessageSent() {
                // Runs once the model's write succeeds; clearing the text also fires onTextChanged
                // with length 0.
                messageInput.setText("");
                sendButton.setVisibility(View.GONE);
            }

            @Override
            public void onCoachLoaded(CoachState coach) {
                bindCoach(coach);
            }

            @Override
            public void onMessagesUpdated(List<ChatMessage> messages) {
                // This is the model's own list, which it clears and refills on every update, so
                // the adapter holds the same object and not a copy.
                chatAdapter.setItems(messages);
                // The ids are built with the same string concatenation the model uses for sentBy,
                // so the adapter's comparison matches stored values, for example user id 42
                // becomes "42". They are set in the same call as setItems, before the list lays
                // out again, so view types see the new ids.
                chatAdapter.setIds("" + viewModel.user.id, "" + viewModel.coach.coachUserId);
                // The argument is the index of the newest message; an empty chat has none (-1 throws).
                if (messages.size() > 0) messageList.smoothScrollToPosition(messages.size() - 1);
            }
        });
        // Starts the chain of coach load, then sign-in, then the live message query; nothing
        // appears until the coach arrives.
        viewModel.loadCoach();

    }


}
