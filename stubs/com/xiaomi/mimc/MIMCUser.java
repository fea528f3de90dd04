/*
 * Unlike the SDK, whose token is checked by the MIMC server and whose handlers also hear of send
 * timeouts and calls, this stub accepts any usable token unchecked and never calls a timeout
 * handler or the registered call handler. It keeps all its state in static maps shared by every
 * user in the process.
 */
package com.xiaomi.mimc;

import com.xiaomi.mimc.common.MIMCConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stands in for the Xiaomi MIMC SDK's com.xiaomi.mimc.MIMCUser (the chat connection), in process:
 * login() takes the token its MIMCTokenFetcher hands over (the one the app fetched from its
 * platform) and goes online when there is one. Each message sent while online is acknowledged
 * with a MIMCServerAck whose desc is "MSG_CHECK_ACCEPT"; a message to an account that is online in
 * this process reaches that user's MIMCMessageHandler, and one stored offline reaches it at its
 * next login. Large-group messages reach the users that joined the group here. A send while
 * offline sends nothing and returns null. Callbacks run in order on one background thread, as
 * the SDK's do.
 */
public class MIMCUser {

    private static final String ACCEPTED = "MSG_CHECK_ACCEPT";

    private static final ExecutorService CALLBACKS = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "mimc-callbacks");
            t.setDaemon(true);
            return t;
        }
    });

    /** Guarded by ONLINE: users online, by account. */
    private static final Map<String, List<MIMCUser>> ONLINE = new HashMap<String, List<MIMCUser>>();
    /** Guarded by ONLINE: messages stored for accounts that were offline. */
    private static final Map<String, List<MIMCMessage>> STORED = new HashMap<String, List<MIMCMessage>>();
    /** Guarded by ONLINE: large-group members. */
    private static final Map<Long, Set<MIMCUser>> TOPICS = new HashMap<Long, Set<MIMCUser>>();

    private final long appId;
    private final String appAccount;
    private final String cachePath;
    private volatile MIMCTokenFetcher tokenFetcher;
    private volatile MIMCOnlineStatusListener statusListener;
    private volatile MIMCMessageHandler messageHandler;
    private volatile MIMCUnlimitedGroupHandler unlimitedGroupHandler;
    private volatile MIMCRtsCallHandler rtsCallHandler;
    private volatile boolean online;
    private volatile boolean destroyed;

    private MIMCUser(long appId, String appAccount, String cachePath) {
        this.appId = appId;
        this.appAccount = appAccount;
        this.cachePath = cachePath;
    }

    public static MIMCUser newInstance(long appId, String appAccount, String cachePath) {
        if (appAccount == null || appAccount.isEmpty()) {
            return null;
        }
        return new MIMCUser(appId, appAccount, cachePath);
    }

    public void registerTokenFetcher(MIMCTokenFetcher fetcher) {
        this.tokenFetcher = fetcher;
    }

    public void registerOnlineStatusListener(MIMCOnlineStatusListener listener) {
        this.statusListener = listener;
    }

    public void registerMessageHandler(MIMCMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void registerUnlimitedGroupHandler(MIMCUnlimitedGroupHandler handler) {
        this.unlimitedGroupHandler = handler;
    }

    /**
     * The handler is only stored; no call is ever launched or received, so it is never invoked.
     */
    public void registerRtsCallHandler(MIMCRtsCallHandler handler) {
        this.rtsCallHandler = handler;
    }

    /** Fetches the token in the background; online with a token, offline without. */
    public void login() {
        if (destroyed) {
            return;
        }
        CALLBACKS.execute(new Runnable() {
            @Override
            public void run() {
                String token = null;
                String failure = "no token fetcher";
                if (tokenFetcher != null) {
                    try {
                        token = tokenFetcher.fetchToken();
                        failure = "empty token";
                    } catch (Exception e) {
                        failure = String.valueOf(e);
                    }
                }
                // A token passes if it is not blank and not the text "null"; its content is never
                // verified, so any other string logs the user in.
                if (token == null || token.trim().isEmpty() || token.trim().equals("null")) {
                    status(MIMCConstant.OnlineStatus.OFFLINE, "login", "token", failure);
                    return;
                }
                List<MIMCMessage> stored;
                synchronized (ONLINE) {
                    if (destroyed) {
                        return;
                    }
                    if (!online) {
                        online = true;
                        // Users are keyed by account only, so the appId passed to newInstance does
                        // not separate them.
                        List<MIMCUser> users = ONLINE.get(appAccount);
                        if (users == null) {
                            users = new ArrayList<MIMCUser>();
                            ONLINE.put(appAccount, users);
                        }
                        users.add(MIMCUser.this);
                    }
                    stored = STORED.remove(appAccount);
                }
                status(MIMCConstant.OnlineStatus.ONLINE, "login", "", "");
                if (stored != null && messageHandler != null) {
                    messageHandler.handleMessage(new LinkedList<MIMCMessage>(stored));
                }
            }
        });
    }

    public void logout() {
        if (goOffline()) {
            CALLBACKS.execute(new Runnable() {
                @Override
                public void run() {
                    status(MIMCConstant.OnlineStatus.OFFLINE, "logout", "", "");
                }
            });
        }
    }

    /** Logs out; the user takes no further calls. */
    public void destroy() {
        logout();
        destroyed = true;
    }

    public String sendMessage(String toAccount, byte[] payload, boolean isStoreOffline) {
        return send(toAccount, payload, "", isStoreOffline);
    }

    public String sendMessage(String toAccount, byte[] payload, String bizType) {
        return send(toAccount, payload, bizType, true);
    }

    /** Acknowledged; group membership is kept by the platform, so nothing is delivered here. */
    public String sendGroupMessage(long groupId, byte[] payload, String bizType, boolean isStoreOffline) {
        if (!online) {
            return null;
        }
        String packetId = newPacketId();
        acknowledge(packetId);
        return packetId;
    }

    public String sendUnlimitedGroupMessage(final long topicId, byte[] payload, String bizType, boolean isStoreOffline) {
        if (!online) {
            return null;
        }
        final String packetId = newPacketId();
        final MIMCGroupMessage message = new MIMCGroupMessage(appAccount, payload, bizType);
        final List<MIMCUser> members = new ArrayList<MIMCUser>();
        synchronized (ONLINE) {
            Set<MIMCUser> joined = TOPICS.get(topicId);
            if (joined != null) {
                for (MIMCUser user : joined) {
                    if (user != this && user.online) {
                        members.add(user);
                    }
                }
            }
        }
        acknowledge(packetId);
        CALLBACKS.execute(new Runnable() {
            @Override
            public void run() {
                for (MIMCUser user : members) {
                    if (user.messageHandler != null) {
                        LinkedList<MIMCGroupMessage> packets = new LinkedList<MIMCGroupMessage>();
                        packets.add(message);
                        user.messageHandler.handleUnlimitedGroupMessage(packets);
                    }
                }
            }
        });
        return packetId;
    }

    public String joinUnlimitedGroup(final long topicId, final Object context) {
        final String packetId = newPacketId();
        final boolean joined;
        synchronized (ONLINE) {
            joined = online;
            if (joined) {
                Set<MIMCUser> members = TOPICS.get(topicId);
                if (members == null) {
                    members = new HashSet<MIMCUser>();
                    TOPICS.put(topicId, members);
                }
                members.add(this);
            }
        }
        CALLBACKS.execute(new Runnable() {
            @Override
            public void run() {
                if (unlimitedGroupHandler != null) {
                    unlimitedGroupHandler.handleJoinUnlimitedGroup(topicId, joined ? 0 : -1, joined ? "" : "offline", context);
                }
            }
        });
        return packetId;
    }

    public String quitUnlimitedGroup(final long topicId, final Object context) {
        final String packetId = newPacketId();
        final boolean quit;
        synchronized (ONLINE) {
            Set<MIMCUser> members = TOPICS.get(topicId);
            quit = members != null && members.remove(this);
        }
        CALLBACKS.execute(new Runnable() {
            @Override
            public void run() {
                if (unlimitedGroupHandler != null) {
                    unlimitedGroupHandler.handleQuitUnlimitedGroup(topicId, quit ? 0 : -1, quit ? "" : "not a member", context);
                }
            }
        });
        return packetId;
    }

    private String send(String toAccount, byte[] payload, String bizType, boolean isStoreOffline) {
        if (!online) {
            return null;
        }
        String packetId = newPacketId();
        final MIMCMessage message = new MIMCMessage(packetId, appAccount, toAccount, payload, bizType);
        final List<MIMCUser> receivers = new ArrayList<MIMCUser>();
        synchronized (ONLINE) {
            List<MIMCUser> users = ONLINE.get(toAccount);
            if (users != null && !users.isEmpty()) {
                receivers.addAll(users);
                receivers.remove(this);
            } else if (isStoreOffline) {
                List<MIMCMessage> stored = STORED.get(toAccount);
                if (stored == null) {
                    stored = new ArrayList<MIMCMessage>();
                    STORED.put(toAccount, stored);
                }
                stored.add(message);
            }
        }
        acknowledge(packetId);
        CALLBACKS.execute(new Runnable() {
            @Override
            public void run() {
                for (MIMCUser user : receivers) {
                    if (user.messageHandler != null) {
                        LinkedList<MIMCMessage> packets = new LinkedList<MIMCMessage>();
                        packets.add(message);
                        user.messageHandler.handleMessage(packets);
                    }
                }
            }
        });
        return packetId;
    }

    private void acknowledge(final String packetId) {
        CALLBACKS.execute(new Runnable() {
            @Override
            public void run() {
                if (messageHandler != null) {
                    messageHandler.handleServerAck(new MIMCServerAck(packetId, ACCEPTED));
                }
            }
        });
    }

    private boolean goOffline() {
        synchronized (ONLINE) {
            if (!online) {
                return false;
            }
            online = false;
            List<MIMCUser> users = ONLINE.get(appAccount);
            if (users != null) {
                users.remove(this);
                if (users.isEmpty()) {
                    ONLINE.remove(appAccount);
                }
            }
            for (Set<MIMCUser> members : TOPICS.values()) {
                members.remove(this);
            }
            return true;
        }
    }

    private void status(MIMCConstant.OnlineStatus status, String type, String reason, String desc) {
        if (statusListener != null) {
            statusListener.statusChange(status, type, reason, desc);
        }
    }

    private static String newPacketId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
