package cn.melsatro.utils.cmdpacket;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * One command packet. Its text is a JSON object: the attributes are its members (string or number
 * values), "cmd" names the command and "xns" its namespace, e.g.
 * {"xns":"XNS_IM","cmd":"FETCH_POLICY_NOTICE","userid":"10001","username":"zhang"}.
 * A missing attribute reads as "" (text) or 0 (numbers); text that is no JSON object gives an
 * empty packet.
 */
public class CmdPacket {
    private JsonObject m_attribs = new JsonObject();

    public CmdPacket() {
    }

    /** Loads the packet from its JSON object text. */
    public void SetString(String strJson) {
        m_attribs = new JsonObject();
        if (strJson == null) {
            return;
        }
        try {
            JsonElement element = JsonParser.parseString(strJson);
            if (element != null && element.isJsonObject()) {
                m_attribs = element.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public String GetAttrib(String name) {
        JsonElement value = m_attribs.get(name);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        if (value.isJsonPrimitive()) {
            return value.getAsString();
        }
        return value.toString();
    }

    public long GetAttribUL(String name) {
        String value = GetAttrib(name).trim();
        if (value.length() == 0) {
            return 0;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(value);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public short GetAttribUS(String name) {
        return (short) GetAttribUL(name);
    }

    public double GetAttribDB(String name) {
        String value = GetAttrib(name).trim();
        if (value.length() == 0) {
            return 0;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String GetCmd() {
        return GetAttrib("cmd");
    }

    public String GetXns() {
        return GetAttrib("xns");
    }
}
