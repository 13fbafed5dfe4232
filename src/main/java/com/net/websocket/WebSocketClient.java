/*
 * Keeps one shared WebSocket connection over Netty. start checks its arguments, builds a ws URL,
 * tears down any old connection and connects through an HTTP codec, aggregator, compression
 * handler and the handshake handler, blocking until both the TCP connect and the handshake finish.
 * On success it sets a global availability flag and starts a thread that sends a heartbeat text
 * frame each minute while that flag stays true; on failure it cleans up and posts a connect-fail
 * event. start, stop and send are synchronized on the shared instance, so they never interleave.
 */
package com.net.websocket;

import android.text.TextUtils;

import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.log.LogUtil;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.DefaultHttpHeaders;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;
import io.netty.handler.codec.http.websocketx.extensions.compression.WebSocketClientCompressionHandler;

import java.net.URI;

import org.greenrobot.eventbus.EventBus;

/**
 * 单例模式
 */
public final class WebSocketClient {

    private static final String TAG = "WebSocketClient";

    private String URL;
    /**
     * Created when the class loads; callers reach the client through this field.
     */
    public static final WebSocketClient instance = new WebSocketClient();
    EventLoopGroup group;
    Channel channel;
    HeartBeatThread heartBeatThread;

    /*----------------------------------------------------------------------------------------------------------------------
    业务逻辑
     ----------------------------------------------------------------------------------------------------------------------*/
    /**
     * 启动
     */
    public final synchronized void start(String host, int port, String chatServerName) throws Exception {
        // Rejects an empty host or path and ports outside 1 to 65534; port 0 or 65535, for
        // example, only logs and returns.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(chatServerName) || port <= 0 || port >= 65535) {
            LogUtil.info(TAG, "start: parameter wrong!");
            return;
        }

        // An already active channel makes start a no-op, so repeated calls don't open a second
        // connection.
        if (channel != null && channel.isActive()) {
            return;
        }

        URL = "ws://" + host + ":" + port + "/" + chatServerName;
        // Connect with V13 (RFC 6455 aka HyBi-17).
        final URI uri = new URI(URL);

        // Clears a leftover inactive channel and its event loop group before fresh ones are
        // created.
        stop();
        group = new NioEventLoopGroup();
        try {
            // The handshaker uses version 13, no subprotocol, extensions allowed and no extra
            // headers; this same handler goes into the pipeline and later supplies the handshake
            // future.
            final WebSocketClientHandler handler = new WebSocketClientHandler(
                    WebSocketClientHandshakerFactory.newHandshaker(uri, WebSocketVersion.V13, null, true, new DefaultHttpHeaders()));
            Bootstrap b = new Bootstrap();
            b.group(group).channel(NioSocketChannel.class)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            ChannelPipeline p = ch.pipeline();
                            // Order matters: the codec handles HTTP, the aggregator joins the
                            // handshake response up to 65535 bytes into one message, and
                            // compression is negotiated before frames reach the handler.
                            p.addLast(new HttpClientCodec(),
                                    new HttpObjectAggregator(65535),
                                    WebSocketClientCompressionHandler.INSTANCE,
                                    handler);
                        }
                    });

            // sync blocks until the TCP connect completes and rethrows its failure into the catch.
            channel = b.connect(host, port).sync().channel();
            // Only after the handshake completes is the connection marked available and the
            // heartbeat started.
            handler.handshakeFuture().sync();

            GlobalData.instance.isWebsocketAvailable = true;
            heartBeatThread = new HeartBeatThread();
            heartBeatThread.start();
        } catch (Exception ex) {
            LogUtil.error(ex);
            // Releases any half-open channel and group before listeners hear of the failure.
            stop();
            EventBus.getDefault().post(new BaseUserEvent("CHAT_CHANNEL_CONNECT_FAIL"));
        }
    }

    /**
     * 停止
     */
    public final synchronized void stop() {
        // Closing and shutdown are asynchronous, but the fields are nulled at once so later calls
        // see no connection.
        try {
            if (channel != null) {
                channel.close();
                channel = null;
            }
            if (group != null) {
                group.shutdownGracefully();
                group = null;
            }
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    /**
     * 发送消息
     *
     * @param message 消息
     */
    public final synchronized boolean send(String message) {
        // Returns false instead of throwing; true means the frame was queued, not that it arrived.
        if (TextUtils.isEmpty(message) || channel == null || channel.isActive() == false) {
            return false;
        }

        WebSocketFrame frame = new TextWebSocketFrame(message);
        channel.writeAndFlush(frame);
        return true;
    }

    public final void clear() {
        // Tears down through stop and leaves both fields null.
        stop();
        channel = null;
        group = null;
    }

    public final boolean isConnected() {
        // Not synchronized, so the answer can change right after it returns.
        return channel != null && channel.isActive();
    }

    /*----------------------------------------------------------------------------------------------------------------------
    心跳检测
     ----------------------------------------------------------------------------------------------------------------------*/
    final class HeartBeatThread extends Thread {
        @Override
        public void run() {
            // Loops on the global flag, not the channel, so a dropped connection leaves the thread
            // running while send just returns false.
            while (GlobalData.instance.isWebsocketAvailable) {
                try {
                    Thread.sleep(60000);//1分钟
                } catch (Exception ex) {
                    LogUtil.error(ex);
                    // An interrupted sleep is logged and the loop re-checks the flag instead of
                    // exiting.
                    continue;
                }
                try {
                    // Goes through the synchronized send, so a heartbeat waits for any start or
                    // stop in progress.
                    WebSocketClient.this.send("heartbeat");
                } catch (Exception ex) {
                    LogUtil.error(ex);
                }
            }
        }
    }
}
