/*
 * Makes a java.net.HttpCookie storable through Java serialization. writeObject stores the cookie's
 * fields one by one, and readObject rebuilds a new HttpCookie from them in the same order, so the
 * two methods must change together. getCookie then returns the rebuilt cookie if there is one,
 * otherwise the one given to the constructor.
 */
package com.evvatro.superapi.interceptors.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;

/**
 * 负责序列化 java.net.HttpCookie 对象
 */
public class SerializableHttpCookie implements Serializable {
    private static final long serialVersionUID = 6374381323722046732L;

    /**
     * 构造时传入的原始Cookie
     */
    private final transient HttpCookie cookie;
    /**
     * 反序列化得到的Cookie
     */
    private transient HttpCookie clientCookie;

    public SerializableHttpCookie(HttpCookie cookie) {
        this.cookie = cookie;
    }

    /**
     * Prefers clientCookie, which is set only by readObject, so a deserialized instance returns
     * its rebuilt cookie.
     */
    public HttpCookie getCookie() {
        HttpCookie bestCookie = cookie;
        if (clientCookie != null) {
            bestCookie = clientCookie;
        }
        return bestCookie;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The field order and the primitive types (long maxAge, int version, two booleans) define
        // the stream format that readObject must read back in step.
        out.writeObject(cookie.getName());
        out.writeObject(cookie.getValue());
        out.writeObject(cookie.getComment());
        out.writeObject(cookie.getCommentURL());
        out.writeObject(cookie.getDomain());
        out.writeLong(cookie.getMaxAge());
        out.writeObject(cookie.getPath());
        out.writeObject(cookie.getPortlist());
        out.writeInt(cookie.getVersion());
        out.writeBoolean(cookie.getSecure());
        out.writeBoolean(cookie.getDiscard());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        // The HttpCookie constructor checks the name and throws IllegalArgumentException for a
        // name it rejects; the remaining attributes are then set in the order they were written.
        clientCookie = new HttpCookie(name, value);
        clientCookie.setComment((String) in.readObject());
        clientCookie.setCommentURL((String) in.readObject());
        clientCookie.setDomain((String) in.readObject());
        clientCookie.setMaxAge(in.readLong());
        clientCookie.setPath((String) in.readObject());
        clientCookie.setPortlist((String) in.readObject());
        clientCookie.setVersion(in.readInt());
        clientCookie.setSecure(in.readBoolean());
        clientCookie.setDiscard(in.readBoolean());
    }
}
