/*
 * Response model holding a list of Client records, as filled by ApiService.getClients. Each record
 * can be converted into a Member entity.
 */
package app.net.api.model;

import com.bratedex.p2tcore.entity.Member;

import java.util.ArrayList;

public class ClientResp extends BaseResp2 {
    public ArrayList<Client> list;

    /**
     * Returns a fresh list with one Member per Client in the same order. The result is empty when
     * list is null.
     */
    public ArrayList<Member> toMembers() {
        ArrayList<Member> lst = new ArrayList<>();
        if (list != null) {
            for (Client e : list) {
                lst.add(e.toMember());
            }
        }
        return lst;
    }

    @Override
    public String toString() {
        return "ClientResp{" +
                "list=" + list +
                ", code=" + code +
                '}';
    }

    public static class Client {
        public String cid;
        public String name;
        public int type;
        public int online;
        public String grp;
        public int callset;
        public String icon;

        /**
         * Maps fields one to one, except that callset is stored as the call setting for the group
         * named by grp. That same grp also becomes the current group id.
         */
        public Member toMember() {
            Member member = new Member();
            member.setMsid(cid);
            member.setMsName(name);
            member.setMsType(type);
            member.setOnline(online);
            member.setCurrGrpID(grp);
            member.putCallSetting(grp, callset);
            member.setHeadUrl(icon);
            return member;
        }

        @Override
        public String toString() {
            return "Client{" +
                    "cid='" + cid + '\'' +
                    ", name='" + name + '\'' +
                    ", type=" + type +
                    ", online=" + online +
                    ", grp='" + grp + '\'' +
                    ", callset=" + callset +
                    ", icon='" + icon + '\'' +
                    '}';
        }
    }
}
