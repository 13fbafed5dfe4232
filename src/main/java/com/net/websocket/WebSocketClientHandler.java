/*
 * Netty handler for the chat websocket. handlerAdded creates the handshake promise, and
 * channelActive sends the handshake request. The first inbound message completes the handshake,
 * and every later text frame goes to the app as an EventBus event. A close frame closes the
 * channel, and channelInactive then reports the disconnect. Errors fail the promise if it is still
 * pending, then close the channel.
 */
package com.net.websocket;

import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.log.LogUtil;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天通道的处理器：完成握手后发出CHAT_CHANNEL_CONNECTED，每个文本帧以CHAT_RAW_MSG(文本)发出，
 * 通道关闭时发出CHAT_CHANNEL_DISCONNECTED。这些事件由MainActivity处理。
 */
public class WebSocketClientHandler extends SimpleChannelInboundHandler<Object> {

    private static final String TAG = "WebSocketClientHandler";

    private final WebSocketClientHandshaker handshaker;
    /**
     * Created in handlerAdded, so handshakeFuture() returns null until this handler is in a
     * pipeline.
     */
    private ChannelPromise handshakeFuture;

    public WebSocketClientHandler(WebSocketClientHandshaker handshaker) {
        this.handshaker = handshaker;
    }

    /**
     * 握手完成（或失败）时结束
     */
    public ChannelFuture handshakeFuture() {
        return handshakeFuture;
    }

    @Override
    public void handlerAdded(ChannelHandlerContext ctx) {
        handshakeFuture = ctx.newPromise();
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        // Sends the handshake as soon as the connection is up; the reply arrives through
        // channelRead0.
        handshaker.handshake(ctx.channel());
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        LogUtil.info(TAG, "websocket channel closed");
        EventBus.getDefault().post(new BaseUserEvent("CHAT_CHANNEL_DISCONNECTED"));
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
        Channel ch = ctx.channel();
        // 第一个回复是握手的HTTP应答
        if (!handshaker.isHandshakeComplete()) {
            // The cast needs the handshake reply as one FullHttpResponse. If the reply is not a
            // valid upgrade, finishHandshake throws, and exceptionCaught then fails the promise.
            handshaker.finishHandshake(ch, (FullHttpResponse) msg);
            handshakeFuture.setSuccess();
            EventBus.getDefault().post(new BaseUserEvent("CHAT_CHANNEL_CONNECTED"));
            return;
        }

        if (msg instanceof TextWebSocketFrame) {
            // text() copies the payload into a String before SimpleChannelInboundHandler releases
            // the frame after this method returns.
            EventBus.getDefault().post(new BaseUserEvent("CHAT_RAW_MSG", ((TextWebSocketFrame) msg).text()));
        } else if (msg instanceof CloseWebSocketFrame) {
            // Closing triggers channelInactive, which posts CHAT_CHANNEL_DISCONNECTED. Frames
            // other than text and close are ignored.
            ch.close();
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        LogUtil.error(cause);
        // A Netty promise that is already complete throws on setFailure, so errors after a
        // successful handshake only log and close.
        if (!handshakeFuture.isDone()) {
            handshakeFuture.setFailure(cause);
        }
        ctx.close();
    }
}
