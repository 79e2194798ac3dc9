/*
 * Response model for ApiService.getGroups, whose Grp records convert into Group entities.
 */
package app.net.api.model;

import com.bratedex.p2tcore.entity.Group;

import java.util.ArrayList;

public class GrpResp extends BaseResp2 {

    public ArrayList<Grp> list;

    /**
     * Builds a new list of Group objects in list order. A null list yields an empty result rather
     * than null.
     */
    public ArrayList<Group> toGroups() {
        ArrayList<Group> lst = new ArrayList<>();
        if (list != null) {
            for (Grp e : list) {
                lst.add(e.toGroup());
            }
        }
        return lst;
    }

    @Override
    public String toString() {
        return "GrpResp{" +
                "list=" + list +
                ", code=" + code +
                '}';
    }

    public static class Grp {
        public String gid;
        public String name;
        public int type;
        public String fid;
        public String color;
        public int seqNum;

        /**
         * Copies every field into a fresh Group, with gid becoming the group id. Fields the parser
         * found absent hold empty strings or 0.
         */
        public Group toGroup() {
            Group grp = new Group();
            grp.setId(gid);
            grp.setName(name);
            grp.setType(type);
            grp.setFid(fid);
            grp.setSeqNum(seqNum);
            grp.setColor(color);
            return grp;
        }

        @Override
        public String toString() {
            return "Grp{" +
                    "gid='" + gid + '\'' +
                    ", name='" + name + '\'' +
                    ", type=" + type +
                    ", fid='" + fid + '\'' +
                    ", color='" + color + '\'' +
                    '}';
        }
    }
}
