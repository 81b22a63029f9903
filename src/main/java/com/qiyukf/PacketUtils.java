package com.qiyukf;

import java.util.List;

public class PacketUtils {

    /**
     * Writes the count, then each string; a null list counts as empty.
     */
    public static void putStringList(Packet packet, List<String> list) {
        packet.addInt(list == null ? 0 : list.size());
        if (list != null) {
            for (String value : list) {
                // A null element is written as length -1 by addString.
                packet.addString(value);
            }
        }
    }
}
