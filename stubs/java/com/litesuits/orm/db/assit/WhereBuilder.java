// Stand-in for LiteOrm's WhereBuilder (LiteOrm is not served): a class and a where clause with its values.
package com.litesuits.orm.db.assit;

public class WhereBuilder {
    public final Class<?> table;
    public String where;
    public Object[] args;

    public WhereBuilder(Class<?> table) {
        this.table = table;
    }

    public WhereBuilder where(String where, Object... args) {
        this.where = where;
        this.args = args;
        return this;
    }
}
