package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the sweeper's vehicle controller, a device, at the far end of the Bluetooth SPP
 * socket. It works on the socket's two streams: it reads the app's 13-byte CAN frames (byte 0 the
 * data length, bytes 1..4 the id high byte first, bytes 5..12 the data; a 0x707 heartbeat frame is
 * followed by the 8 bytes of the 0x261 command state) and answers from its own state, little
 * endian: once it has heard the app, each second live data, IO states and, while the history bit
 * (0x261 byte 0 bit 0) is set, the next of its fault records, MES and version while the basic-message bit (byte
 * 0 bit 2) is set; the parameters of the page named in byte 4 on each 0x261 frame; values written
 * in 0x262..0x264 are stored into that page on the confirm bit (byte 3 bit 0).
 */
public class VehicleController {
    public static final String MES_TYPE = "QRVL";
    public static final int MES_NUMBER = 42;
    public static final int WORK_TIME = 1234;
    /** Fault records as sent in 0x241: coding, year, month, day, hour, minute, E-code, total. */
    public static final int[][] FAULTS = {{3, 24, 5, 7, 9, 3, 12, 3}, {1, 24, 1, 2, 8, 30, 5, 3}, {2, 24, 3, 4, 17, 45, 7, 3}};

    private final DataInputStream fromApp;
    private final OutputStream toApp;
    private final byte[] command = new byte[8];
    private final List<byte[]> commandFrames = new ArrayList<>();
    private final Map<Integer, float[]> pages = new HashMap<>();
    private final Map<Integer, byte[]> written = new HashMap<>();
    private int heartbeats;
    private int nextFault;
    private volatile boolean heard;
    private volatile boolean running = true;

    public VehicleController(InputStream fromApp, OutputStream toApp) {
        this.fromApp = new DataInputStream(fromApp);
        this.toApp = toApp;
        pages.put(8, new float[]{700, 1200, 1500, 1800, 1600, 2200, 0, 0});
        pages.put(9, new float[]{2.5f, 0, 0, 0, 0, 0, 0, 0});
        pages.put(10, new float[]{1.5f, 1.5f, 3, 0, 0, 0, 0, 0});
        thread(this::listen);
        thread(this::tick);
    }

    /** The link drops: both streams end. */
    public void stop() throws IOException {
        running = false;
        toApp.close();
        fromApp.close();
    }

    /** Every 0x261 frame the app sent on its own (not the heartbeat's copy), oldest first. */
    public synchronized List<byte[]> commandFrames() {
        return new ArrayList<>(commandFrames);
    }

    public synchronized float[] page(int page) {
        return pages.get(page).clone();
    }

    public synchronized int heartbeats() {
        return heartbeats;
    }

    private void thread(Runnable body) {
        Thread thread = new Thread(body, "vehicle-controller");
        thread.setDaemon(true);
        thread.start();
    }

    private void listen() {
        byte[] frame = new byte[13];
        try {
            while (running) {
                fromApp.readFully(frame);
                int id = ByteBuffer.wrap(frame, 1, 4).getInt();
                byte[] data = Arrays.copyOfRange(frame, 5, 5 + Math.min(8, frame[0]));
                if (id == 0x707) {
                    byte[] state = new byte[8];
                    fromApp.readFully(state);
                    heard = true;
                    command(state, false);
                } else if (id == 0x261) {
                    command(data, true);
                } else if (id >= 0x262 && id <= 0x264) {
                    synchronized (this) {
                        written.put(id, data);
                    }
                }
            }
        } catch (IOException e) {
            running = false;
        }
    }

    /**
     * A new 0x261 state, from a heartbeat or a frame of its own. The confirm bit's rising edge
     * stores the written values into the page named in byte 4; a frame of its own is answered
     * with that page's parameters.
     */
    private synchronized void command(byte[] state, boolean own) throws IOException {
        boolean confirm = (state[3] & 1) != 0 && (command[3] & 1) == 0;
        System.arraycopy(state, 0, command, 0, state.length);
        if (own) {
            commandFrames.add(state);
        } else {
            heartbeats++;
        }
        float[] values = pages.get((int) state[4]);
        if (values == null) {
            return;
        }
        if (confirm) {
            for (Map.Entry<Integer, byte[]> entry : written.entrySet()) {
                ByteBuffer floats = ByteBuffer.wrap(entry.getValue()).order(ByteOrder.LITTLE_ENDIAN);
                for (int i = 0; floats.remaining() >= 4; i++) {
                    values[(entry.getKey() - 0x262) * 2 + i] = floats.getFloat();
                }
            }
            written.clear();
        }
        if (own) {
            for (int i = 0; i < 4; i++) {
                send(0x245 + i, le().putFloat(values[2 * i]).putFloat(values[2 * i + 1]));
            }
        }
    }

    private void tick() {
        try {
            while (running) {
                Thread.sleep(1000);
                if (heard) {
                    sendState();
                }
            }
        } catch (InterruptedException | IOException e) {
            running = false;
        }
    }

    private synchronized void sendState() throws IOException {
        send(0x242, le().putShort((short) 85).putShort((short) 300).putShort((short) 12));
        // indicators, work mode 1, CAN health, work state, faults, air pressure, work state 2
        send(0x243, le().put(new byte[]{0b101, 1, 0b011, 0b10001, 0b10, 1, 0b11}));
        send(0x244, le().putInt(WORK_TIME));
        send(0x249, le().putInt(0b101).putInt(0b10));
        send(0x24A, le().putInt(0b1).putShort((short) 100).putShort((short) 101));
        for (int frame = 0; frame < 3; frame++) {
            ByteBuffer ain = le();
            for (int i = 0; i < 4; i++) {
                ain.putShort((short) (102 + frame * 4 + i));
            }
            send(0x24B + frame, ain);
        }
        send(0x24E, le().putShort((short) 12).putShort((short) 34));
        send(0x24F, le().putInt(1500).putInt(2500));
        for (int frame = 0; frame < 6; frame++) {
            ByteBuffer pwm = le();
            for (int i = 0; i < 4; i++) {
                pwm.putShort((short) (10 * (frame * 4 + i)));
            }
            send(0x250 + frame, pwm);
        }
        if ((command[0] & 0b100) != 0) {
            // version 3 built 2024-5-7
            send(0x256, le().put(new byte[]{0, 0, 0, 3, 24, 5, 7}));
            send(0x257, le().put(MES_TYPE.getBytes()).putInt(MES_NUMBER));
        }
        if ((command[0] & 1) != 0) {
            ByteBuffer record = le();
            for (int value : FAULTS[nextFault++ % FAULTS.length]) {
                record.put((byte) value);
            }
            send(0x241, record);
        }
    }

    private static ByteBuffer le() {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
    }

    private void send(int id, ByteBuffer data) throws IOException {
        byte[] frame = new byte[13];
        frame[0] = (byte) data.position();
        ByteBuffer.wrap(frame, 1, 4).putInt(id);
        System.arraycopy(data.array(), 0, frame, 5, 8);
        toApp.write(frame);
        toApp.flush();
    }
}
