package co.ronash.pushe.upstream;

import android.content.Context;

import co.ronash.pushe.Constants;
import co.ronash.pushe.internal.log.LogData;
import co.ronash.pushe.internal.log.Logger;
import co.ronash.pushe.internal.storage.PackStore;
import co.ronash.pushe.internal.storage.SharedStorage;
import co.ronash.pushe.message.upstream.UpstreamPack;
import co.ronash.pushe.util.ListPack;
import co.ronash.pushe.util.Pack;

import java.util.Map;

/**
 * SendManager is used for sending packs including strings, DataPacks and ListPacks to the server.
 */
public class SendManager {

    private static SendManager instance;
    private Context context;

    public SendManager(Context context) {
        this.context = context;
    }

    /**
     * Returns the shared SendManager and updates its context.
     *
     * @param context current application context
     * @return An instance of available {@link SendManager}
     */
    public static SendManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SendManager.class) {
                if (instance == null) {
                    instance = new SendManager(context);
                }
            }
        }
        instance.setContext(context);
        return instance;
    }


    /**
     * Flushes the stored packs once their total size reaches 3000
     */
    private synchronized void flushIfFull() {
        if (SharedStorage.getInstance(context).getInt("_$_sch_total_size", 0) >= 3000) {
            flushStoredPacks(false);
        }
    }


    /**
     * Dispatches the passed listPack to the server
     *
     * @param type     the type of the listPack to be sent
     * @param listPack the list pack to be sent
     */
    private void dispatchList(String type, ListPack listPack) {
        Pack finalPack = new UpstreamPack.Builder().wrap(new Pack());
        finalPack.putList(type, listPack);
        new UpstreamSender(getContext()).sendUpstreamData(finalPack);
    }


    /**
     * Dispatches the data to the server
     *
     * @param type the type of the listPack to be sent
     * @param data the data to be sent
     */
    private void dispatchData(String type, Pack data) {
        ListPack listPack = new ListPack();
        listPack.addPack(data);
        dispatchList(type, listPack);
    }

    /**
     * Dispatches the string to the server
     *
     * @param type the type of the listPack to be sent
     * @param data the data to be sent
     */
    private void dispatchString(String type, String data) {
        Pack packData = new Pack();
        packData.putString(type, data);
        dispatchData(type, packData);
    }


    /**
     * Whether packs of the specified message type may be sent; currently always allowed
     *
     * @param type message type we need to send pack with it
     * @return true if pack can be sent
     */
    private boolean canSend(String type) {
        return true;

    }


    /**
     * Saves passed pack of type {@link ListPack} to the database
     *
     * @param type     the type of the listPack to be sent
     * @param listPack the list pack to be saved
     */
    private synchronized void saveListPack(String type, ListPack listPack) {

        new PackStore(getContext()).saveList(listPack, type);
        Logger.info("SendManager saved ListPack to DB",
                new LogData("Type", type,
                        "listPack", listPack.toJson(),
                        "size", String.valueOf(listPack.toJson().getBytes().length)));

        flushIfFull();
    }


    /**
     * Saves passed pack of type {@link Pack} to the database
     *
     * @param type the type of the listPack to be sent
     * @param data the data to be saved
     */
    private synchronized void saveDataPack(String type, Pack data) {
        long dataId = new PackStore(getContext()).savePack(data, type);

        if (dataId > 0) {
            Logger.info("SendManager saved pack to DB",
                    new LogData("Type", type,
                            "data", data.toJson(),
                            "size", String.valueOf(data.toJson().getBytes().length)));
        }

        flushIfFull();
    }


    /**
     * Saves passed pack of type {@link String} to the database
     *
     * @param type the type of the listPack to be sent
     * @param data the data to be saved
     */
    private synchronized void saveString(String type, String data) {
        long dataId = new PackStore(getContext()).saveString(data, type);

        if (dataId > 0) {
            Logger.info("SendManager saved string to DB",
                    new LogData("Type", type,
                            "data", data,
                            "size", String.valueOf(data.getBytes().length)));
        }

        flushIfFull();
    }


    /**
     * Returns used Application Context
     *
     * @return Current android Application Context
     */
    public Context getContext() {
        return context;
    }


    /**
     * Sends a listPack of type {@link ListPack} to the server
     *
     * @param type     the type of the listPack to be dispatched
     * @param listPack the listPack object to be dispatched
     */
    public void sendListPack(String type, ListPack listPack) {
        if (!canSend(type))
            return;

        if (isSendImmediate(type))
            dispatchList(type, listPack);
        else
            saveListPack(type, listPack);
    }


    /**
     * Sends a dataPack of type {@link Pack} to the server
     *
     * @param type the type of the listPack
     * @param data the data pack to be dispatched
     */
    public void sendDataPack(String type, Pack data) {
        if (!canSend(type))
            return;

        if (isSendImmediate(type))
            dispatchData(type, data);
        else
            saveDataPack(type, data);
    }


    /**
     * Sends a string of type {@link String} to the server
     *
     * @param type the type of the listPack
     * @param data the ListPack to be sent
     */
    public void sendString(String type, String data) {
        if (!canSend(type))
            return;

        if (isSendImmediate(type))
            dispatchString(type, data);
        else
            saveString(type, data);
    }

    /**
     * Sets the sendImmediate state for messages of specific type
     * @param type The type of message to be set as sendImmediate
     * @param sendImmediate The send immediate status of the message to be set
     */
    public void setSendImmediate(String type, boolean sendImmediate) {
        SharedStorage.getInstance(getContext()).putBoolean(
                "$send_immediate_" + type, sendImmediate);
    }


    /**
     * Sends the stored packs in batches of at least 3000 bytes and clears them from the database.
     * The remaining smaller batch is sent as well if sendNow is true, otherwise it is saved back.
     *
     * @param sendNow indicates that the packs should be sent now, if false packs will be saved
     */
    public synchronized void flushStoredPacks(boolean sendNow) {

        PackStore source = new PackStore(getContext());

        final Map<String, ListPack> messages = source.loadAll();

        long currentMessageSize = 0;
        Pack messageData = new Pack();

        UpstreamSender sender = new UpstreamSender(getContext());

        for (String type : messages.keySet()) {
            for (int i = 0; i < messages.get(type).size(); i++) {

                int length;

                if (!messageData.containsKey(type)) {
                    messageData.put(type, new ListPack());
                }
                try {
                    Pack message = messages.get(type).getPack(i);
                    messageData.getList(type).addPack(message);
                    length = message.toJson().getBytes().length;
                } catch (ClassCastException e1) {
                    String message = messages.get(type).getString(i);
                    messageData.getList(type).addString(message);
                    length = message.getBytes().length;
                }

                currentMessageSize = currentMessageSize + length;
                if (currentMessageSize >= 3000) {

                    sender.sendUpstreamData(new UpstreamPack.Builder().wrap(messageData));

                    messageData = new Pack();
                    currentMessageSize = 0;
                }
            }
        }

        source.clearAll();
        SharedStorage.getInstance(context).putInt(
                "_$_sch_total_size", 0);

        if (sendNow && currentMessageSize > 0) {
            sender.sendUpstreamData(new UpstreamPack.Builder().wrap(messageData));
        }

        if (!sendNow) {
            for (String msgType : messageData.keySet()) {
                source.saveList(messageData.getList(msgType), msgType);
            }
        }

    }

    /**
     * gets sendImmediate status for message type specified.
     *
     * @param type type of the message to check sendImmediate for
     * @return true if message can be sent immediately
     */
    public boolean isSendImmediate(String type) {
        if (type.equals(Constants.get("t2"))) {
            return SharedStorage.getInstance(getContext()).getBoolean(
                    "$send_immediate_" + type, true);
        } else {
            return SharedStorage.getInstance(getContext()).getBoolean(
                    "$send_immediate_" + type, false);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
