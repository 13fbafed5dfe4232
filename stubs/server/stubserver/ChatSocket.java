/*
 * Stand-in for the app's backend server, written from the app's callers (WebSocketClient,
 * SendChatInfoCommand, MainActivity's CHAT_RAW_MSG handling): the chat websocket, on netty's server
 * side, at ws://127.0.0.1:<port>/<imServerName>. Frames: "setup#<userId>#<sessionId>",
 * "chat@sendChatInfo?userId=..&targetUserId=..&chatInfo=..&..." (values not URL-encoded) and
 * "heartbeat".
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.util.AttributeKey;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ChatSocket {

    private static final AttributeKey<String> USER_ID = AttributeKey.valueOf("stubserver.userId");

    private final Backend backend;
    private final EventLoopGroup group = new NioEventLoopGroup(2, new DefaultThreadFactory("stub-chat", true));
    private final Map<String, Channel> online = new ConcurrentHashMap<>(); // user id -> its connection
    private final Channel serverChannel;

    ChatSocket(Backend backend, int port, String path) throws InterruptedException {
        this.backend = backend;
        ServerBootstrap b = new ServerBootstrap();
        b.group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new HttpServerCodec(),
                                new HttpObjectAggregator(65536),
                                new WebSocketServerProtocolHandler(path),
                                new FrameHandler());
                    }
                });
        serverChannel = b.bind(new InetSocketAddress("127.0.0.1", port)).sync().channel();
    }

    int port() {
        return ((InetSocketAddress) serverChannel.localAddress()).getPort();
    }

    /** Sends a text frame to the user when connected; true when it was written. */
    boolean push(String userId, String text) {
        Channel ch = online.get(userId);
        if (ch == null || !ch.isActive()) {
            return false;
        }
        ch.writeAndFlush(new TextWebSocketFrame(text));
        return true;
    }

    void stop() {
        serverChannel.close().awaitUninterruptibly();
        group.shutdownGracefully().awaitUninterruptibly();
    }

    private final class FrameHandler extends SimpleChannelInboundHandler<TextWebSocketFrame> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, TextWebSocketFrame frame) {
            String text = frame.text();
            Channel ch = ctx.channel();
            if (text.equals("heartbeat")) {
                return;
            }
            JSONObject answer;
            if (text.startsWith("setup#")) {
                String[] ids = text.split("#");
                String userId = ids.length == 3 ? backend.userIdOfSession(ids[2]) : null;
                if (userId != null && userId.equals(ids[1])) {
                    ch.attr(USER_ID).set(userId);
                    online.put(userId, ch);
                    answer = Backend.reply(1, new JSONObject());
                } else {
                    answer = Backend.reply(0, Backend.msg("登录已失效，请重新登录"));
                }
            } else if (text.startsWith("chat@sendChatInfo?")) {
                String userId = ch.attr(USER_ID).get();
                if (userId == null) {
                    answer = Backend.reply(0, Backend.msg("聊天通道未建立"));
                } else {
                    // values are not URL-encoded: split on & and on the first =, but chatInfo (free
                    // text, "&" included) runs up to the key the app sends after it, &type=
                    String query = text.substring(text.indexOf('?') + 1);
                    int info = query.indexOf("&chatInfo="), type = query.indexOf("&type=", info);
                    Map<String, String> p = new HashMap<>();
                    for (String pair : (query.substring(0, info) + query.substring(type)).split("&")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) {
                            p.put(pair.substring(0, eq), pair.substring(eq + 1));
                        }
                    }
                    p.put("chatInfo", query.substring(info + "&chatInfo=".length(), type));
                    try {
                        answer = backend.sendChat(backend.userById(userId), p);
                        answer.put("state", 3);
                    } catch (Backend.Fail f) {
                        answer = Backend.reply(0, Backend.msg(f.getMessage()));
                    }
                }
            } else {
                answer = Backend.reply(0, Backend.msg("未知的消息"));
            }
            ch.writeAndFlush(new TextWebSocketFrame(answer.toJSONString()));
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            String userId = ctx.channel().attr(USER_ID).get();
            if (userId != null) {
                online.remove(userId, ctx.channel());
            }
            super.channelInactive(ctx);
        }
    }
}
