package app.common;

/**
 * The member list handed to MemberSelectDialog: the screen that asked and the members to pick from.
 */
public final class MemberListData {
    public final Object owner;
    public final Object items;

    /**
     * id is not kept.
     */
    public MemberListData(Object owner, Object items, int id) {
        this.owner = owner;
        this.items = items;
    }
}
