/*
 * Process-wide singleton that caches chat data from the ApiClient and exposes it as Rx streams. It
 * holds a ReviewableStore of chats, a ReplayValue of all messages, one lazily built ReplayValue
 * per dealer and a list of attached photos. Network calls are subscribed on the io scheduler, and
 * their results pass through the package's small Func1 and Action1 helpers, which read and write
 * these caches through this repository. Sending a message works in order: the message is first
 * appended to the dealer's local list, then the dealer's chat is found and its last message
 * updated, and finally the dealer's messages are emitted.
 */
package com.ralvadex.dm.lib.chat;

import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.bus.MainThreadBus;
import com.ralvadex.dm.lib.domain.AppQuestion;
import com.ralvadex.dm.lib.domain.AttachedPhoto;
import com.ralvadex.dm.lib.domain.chat.Chat;
import com.ralvadex.dm.lib.domain.chat.ChatMessage;
import com.ralvadex.dm.lib.loyalty.BaseService;
import com.ralvadex.dm.lib.network.ApiClient;
import com.ralvadex.dm.lib.sys.ReplayValue;
import com.ralvadex.dm.lib.sys.ReviewableStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ChatRepository extends BaseService {

    private static ChatRepository instance;

    /**
     * Synchronized lazy creation, so concurrent first callers share one instance. The constructor
     * needs DmApplication.getInstance() to supply the ApiClient.
     */
    public static synchronized ChatRepository getInstance() {
        if (null == instance) {
            instance = new ChatRepository(MainThreadBus.getInstance());
        }
        return instance;
    }

    private ApiClient service;
    ReviewableStore<Chat> chatListCache;
    private ReplayValue<List<ChatMessage>> allMessages;
    private ReplayValue<List<AttachedPhoto>> attachedPhotos;
    /**
     * Per-dealer message caches keyed by dealer id and filled only by getOrCreateMessages. It is a
     * plain HashMap with no locking of its own.
     */
    private Map<String, ReplayValue<List<ChatMessage>>> messagesByDealer = new HashMap<>();

    private ChatRepository(MainThreadBus mainThreadBus) {
        super(mainThreadBus);
        service = DmApplication.getInstance().getApiClient();
        // Both requests are built once here, subscribed on the io scheduler and unwrapped from
        // DmList before the store and ReplayValue wrap them.
        chatListCache = new ReviewableStore<>(
                service.getApi().getChatListRx()
                        .subscribeOn(Schedulers.io())
                        .map(ChatListUnwrapper.getInstance()),
                "dealer_ids_with_not_reviewed_messages"
        );
        allMessages = new ReplayValue<>(
                service.getApi().getChatMessagesAllRx()
                        .subscribeOn(Schedulers.io())
                        .map(ChatMessagesAllUnwrapper.getInstance())
        );
        // Attached photos start as an empty list; nothing in this class fetches them from the
        // server.
        attachedPhotos = new ReplayValue<>(new ArrayList<>());
    }

    public ReviewableStore<Chat> getChatList() {
        return this.chatListCache;
    }

    public ReplayValue<List<AttachedPhoto>> getAttachedPhotos() {
        return this.attachedPhotos;
    }

    /**
     * The flag goes to setReviewed unchanged, so passing true marks the dealer as reviewed.
     */
    public void setNotReviewed(String dealerId, boolean flag) {
        this.chatListCache.setReviewed(dealerId, flag);
    }

    /**
     * The server delete runs first. Only when its Response arrives does ChatRemover drop the chat
     * from the cache and emit the store's list.
     */
    public Observable<List<Chat>> removeChat(String dealerId) {
        return service.getApi().removeChatRx(dealerId)
                .subscribeOn(Schedulers.io())
                .flatMap(ChatRemover.create(this, dealerId));
    }

    public Observable<List<ChatMessage>> loadChatMessages(String dealerId, String dealerName) {
        // A null dealer id returns the combined stream. Otherwise the first cached chat list is
        // flattened, filtered to this dealer and regrouped, so ChatEnsurer receives an empty list
        // when no chat exists and creates one. For example, with cached chats for dealers a and b,
        // calling with c gives an empty list and a createChat call for c.
        return dealerId == null
                ? getAllMessages().getObservable()
                : chatListCache.getFirst()
                    .flatMap(ChatListToObservable.getInstance())
                    .filter(DealerIdPredicate.create(dealerId))
                    .toList()
                    .flatMap(ChatEnsurer.create(this, dealerId, dealerName));
    }

    // A null dealer id selects the combined message list.
    public ReplayValue<List<ChatMessage>> getMessages(String dealerId) {
        return dealerId == null ? getAllMessages() : getOrCreateMessages(dealerId);
    }

    /**
     * Builds at most one ReplayValue per dealer id. The first call wraps the dealer's message
     * request, and later calls return the cached one without a new request.
     */
    final ReplayValue<List<ChatMessage>> getOrCreateMessages(String dealerId) {
        if (! messagesByDealer.containsKey(dealerId)) {
            Observable<List<ChatMessage>> source = service.getApi().getChatMessagesRx(dealerId)
                    .subscribeOn(Schedulers.io())
                    .map(ChatMessagesUnwrapper.getInstance());
            messagesByDealer.put(dealerId, new ReplayValue<>(source));
        }
        return messagesByDealer.get(dealerId);
    }

    public ReplayValue<List<ChatMessage>> getAllMessages() {
        return this.allMessages;
    }

    /**
     * Questions go to the combined list. MessageAdder receives a null dealer id, so once the
     * server accepts the question the message is appended to allMessages and that list's first
     * emission is returned.
     */
    public Observable<List<ChatMessage>> sendQuestion(final AppQuestion question) {
        ChatMessage message = new ChatMessage();
        message.isFromUser = true;
        message.text = question.Message;
        message.timeUtc = new Date();
        return service.getApi().addQuestionRx(question)
                .subscribeOn(Schedulers.io())
                .flatMap(MessageAdder.create(this, null, message));
    }

    public Observable<List<ChatMessage>> sendMessage(String text, List<AttachedPhoto> photos, String dealerId) {
        ChatMessage message = new ChatMessage();
        message.isFromUser = true;
        message.text = text;
        message.timeUtc = new Date(System.currentTimeMillis());
        message.photoCollection = AttachedPhoto.toIds(photos);
        message.images = AttachedPhoto.toImages(photos);
        return postMessage(message, dealerId);
    }

    /**
     * Order matters here. On the server response the message is first stored locally. Then the
     * chat list is reloaded, flattened and filtered to the dealer, and first() keeps the single
     * matching Chat. If no chat matches, first() signals an error and the later steps never run.
     * Only after that are the chat's last-message fields updated and the dealer's messages
     * emitted.
     */
    private Observable<List<ChatMessage>> postMessage(ChatMessage message, String dealerId) {
        return service.getApi().addChatMessageRx(message, dealerId)
                .subscribeOn(Schedulers.io())
                .doOnNext(MessageStorer.create(this, dealerId, message))
                .flatMap(ChatListReloader.create(this))
                .flatMap(MessageListToObservable.getInstance())
                .filter(DealerMatchFilter.create(dealerId))
                .first()
                .doOnNext(ChatLastMessageUpdater.create(this, message))
                .flatMap(ChatMessagesLoader.create(this, dealerId));
    }

    /**
     * Asks the server to create a chat for chat.dealerId and unwraps the DmList to its list. Each
     * result is handed, together with the local Chat, to ChatCreatedHandler before ChatEnsurer
     * continues.
     */
    public Observable<List<ChatMessage>> createChat(Chat chat) {
        return service.getApi().createChat(chat.dealerId)
                .subscribeOn(Schedulers.io())
                .map(CreateChatUnwrapper.getInstance())
                .doOnNext(ChatCreatedHandler.create(this, chat));
    }

}
