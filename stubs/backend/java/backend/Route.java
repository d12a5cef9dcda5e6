/*
 * Stand-in for the app's server (not the real one): one row of the route table of BackendServer.
 * A route ties a verb and a path pattern ("{name}" segments capture path values) to a collection
 * of stubs/backend/data.json and to the kind of answer computed from it.
 */
package backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class Route {

    /** What the route computes. */
    enum Kind {
        LIST,      // items filtered by field-named parameters and key/keyword, then paged
        DETAIL,    // one item by id (path value, id or base_Id); HTTP 404 if not held
        FIRST,     // first item matching the route's fixed filters (where.x=v), or the one with the
                   // largest value of field max=FIELD; 404 if none
        LOGIN,     // account/password -> session id
        LINKED,    // items whose ids the logged-in user's record lists under option "link"
        OWN,       // items concerning the logged-in user: a field named in option "of" holds the
                   // user's id or an id the user's record lists under option "link"
        FAV_ADD,   // favourite of the session: {"ret":"ok"} or {"ret":"exist"}
        FAV_DEL,   // remove one / several (ids) / all favourites of the session: {"ret":"ok"}
        FAV_LIST,  // the session's favourites (relId, category, createtime, value = the item)
        ADD,       // a new item from the form fields (field.PARAM=FIELD), new id, stamp=FIELD now: {"ret":"ok"};
                   // with option link (and login): linked to the user, answer = the user's linked items
        SOAP,      // a SOAP web service: method and parameters read from the envelope, answered as SOAP XML
        SMS,       // SMS gateway: the signed form checked (templates from the collection): {"status":"success"/"fail"}
        SEARCH,    // site search: items of the sources (options TYPE.FIELD) that hold the keyword, paged
        FILE       // the bytes of a file of the data folder's subfolder dir=NAME, by the path's name; 404 if none
    }

    final String method;
    final String[] segs;
    final String coll;
    final Kind kind;
    final Map<String, String> opts = new LinkedHashMap<>();

    /**
     * @param verbPath "GET v1/notice/notices"
     * @param opts     "name=value" options: where.FIELD (fixed filter), as.PARAM=FIELD (the parameter
     *                 PARAM filters the field FIELD), fav (detail gets this field
     *                 = 1/0 for "is a favourite of the session"), link, of (OWN), strings (items as
     *                 JSON texts), login (unknown session -> {"ret":"fail","msg":"请先登录"}),
     *                 idParam / category / catParam (favourites), cat.CODE=NAME
     *                 (a favourite sent with category CODE is kept under NAME, the name 我的收藏 reads),
     *                 field.PARAM=FIELD / stamp=FIELD (ADD), default.PARAM=VALUE (the value of a
     *                 parameter the request leaves out), max=FIELD (FIRST), dir=NAME (FILE),
     *                 span=START,END,FROM,TO (items whose [START, END] overlaps the asked [FROM, TO]),
     *                 TYPE.FIELD=COLL NAME TIME IMAGE [FILTER=v,v] (a search source, "-" = none)
     */
    Route(String verbPath, String coll, Kind kind, String... opts) {
        String[] vp = verbPath.split(" ", 2);
        this.method = vp[0];
        this.segs = vp[1].split("/");
        this.coll = coll;
        this.kind = kind;
        for (String o : opts) {
            int eq = o.indexOf('=');
            this.opts.put(eq < 0 ? o : o.substring(0, eq), eq < 0 ? "true" : o.substring(eq + 1));
        }
    }

    /** Path values by name if the path matches, else null. */
    Map<String, String> match(String method, String[] path) {
        if (!this.method.equals(method) || path.length != segs.length) {
            return null;
        }
        Map<String, String> vars = new HashMap<>();
        for (int i = 0; i < segs.length; i++) {
            if (segs[i].startsWith("{") && segs[i].endsWith("}")) {
                vars.put(segs[i].substring(1, segs[i].length() - 1), path[i]);
            } else if (!segs[i].equals(path[i])) {
                return null;
            }
        }
        return vars;
    }
}
