package dis.ccsi.obchodzka.manager.rabbitmq;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.BuiltinExchangeType;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.rabbitmq.client.ShutdownListener;
import com.rabbitmq.client.ShutdownSignalException;

import dis.ccsi.obchodzka.config.AppConstants;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeoutException;

/**
 * Publishes text messages to a fanout exchange of the RabbitMQ broker and hands every message of
 * that exchange to a Handler, each on its own background thread. The broker runs on the host of
 * AppConstants.SERVER_URL (default AMQP port, guest user). Both threads reconnect after a pause
 * when their connection fails or drops.
 */
public class RabbitMQManger {

    private static final String CLASS_TAG = RabbitMQManger.class.getSimpleName();

    private static final String EXCHANGE = "obchodzka";
    private static final long RECONNECT_PAUSE = 5000;

    private final BlockingDeque<String> queue = new LinkedBlockingDeque<String>();
    // Published messages come back through the subscriber's own queue, which only receives what is
    // published after it is bound, so the publisher sends nothing before that.
    private final CountDownLatch subscribed = new CountDownLatch(1);

    private ConnectionFactory factory;
    private Thread publishThread;
    private Thread subscribeThread;

    public void setupConnectionFactory() {
        factory = new ConnectionFactory();
        factory.setHost(Uri.parse(AppConstants.SERVER_URL).getHost());
        // the threads below reconnect themselves
        factory.setAutomaticRecoveryEnabled(false);
    }

    /**
     * Queues the message for the publisher thread.
     */
    public void publishMessage(String message) {
        queue.addLast(message);
    }

    /**
     * Starts the thread that publishes the queued messages in order. A message whose publishing
     * fails goes back to the head of the queue and is sent again after reconnecting.
     */
    public void publishToAMQP() {
        publishThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    subscribed.await();
                    while (true) {
                        Connection connection = null;
                        try {
                            connection = factory.newConnection();
                            Channel channel = connection.createChannel();
                            channel.exchangeDeclare(EXCHANGE, BuiltinExchangeType.FANOUT);
                            channel.confirmSelect();
                            while (true) {
                                String message = queue.takeFirst();
                                try {
                                    channel.basicPublish(EXCHANGE, "", null, message.getBytes(StandardCharsets.UTF_8));
                                    channel.waitForConfirmsOrDie();
                                } catch (Exception e) {
                                    queue.addFirst(message);
                                    throw e;
                                }
                            }
                        } catch (InterruptedException e) {
                            throw e;
                        } catch (Exception e) {
                            Log.d(CLASS_TAG, "Publishing failed: " + e);
                        } finally {
                            if (connection != null) {
                                connection.abort();
                            }
                        }
                        Thread.sleep(RECONNECT_PAUSE);
                    }
                } catch (InterruptedException e) {
                    Log.i(CLASS_TAG, "Publisher stopped");
                }
            }
        });
        publishThread.start();
    }

    /**
     * Starts the thread that consumes the exchange through its own server-named exclusive queue
     * and sends each message body to the handler under the key "msg".
     */
    public void subscribe(final Handler handler) {
        subscribeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Connection connection = null;
                        try {
                            connection = factory.newConnection();
                            final CountDownLatch closed = new CountDownLatch(1);
                            connection.addShutdownListener(new ShutdownListener() {
                                @Override
                                public void shutdownCompleted(ShutdownSignalException cause) {
                                    closed.countDown();
                                }
                            });
                            Channel channel = connection.createChannel();
                            channel.exchangeDeclare(EXCHANGE, BuiltinExchangeType.FANOUT);
                            String queueName = channel.queueDeclare().getQueue();
                            channel.queueBind(queueName, EXCHANGE, "");
                            channel.basicConsume(queueName, true, new DefaultConsumer(channel) {
                                @Override
                                public void handleDelivery(String consumerTag, Envelope envelope,
                                        AMQP.BasicProperties properties, byte[] body) {
                                    Message msg = handler.obtainMessage();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("msg", new String(body, StandardCharsets.UTF_8));
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);
                                }
                            });
                            subscribed.countDown();
                            closed.await();
                        } catch (IOException | TimeoutException e) {
                            Log.d(CLASS_TAG, "Subscription failed: " + e);
                        } finally {
                            if (connection != null) {
                                connection.abort();
                            }
                        }
                        Thread.sleep(RECONNECT_PAUSE);
                    }
                } catch (InterruptedException e) {
                    Log.i(CLASS_TAG, "Subscriber stopped");
                }
            }
        });
        subscribeThread.start();
    }

    public void interruptPublish() {
        publishThread.interrupt();
    }

    public void interruptSubscribe() {
        subscribeThread.interrupt();
    }
}
