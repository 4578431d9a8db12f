package com.cylatec.sdk.core;

import android.support.annotation.NonNull;

import com.cylatec.sdk.core.models.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * <p>
 *     Abstract class containing common local database join entity DAO access methods for use by all data handling classes in all
 *     Cylatec SDK modules.
 * </p>
 * @param <Tjoin> A class type for a join table.
 * @param <T1> The first joined type.
 * @param <T2> The second joined type.
 */
public abstract class CommonJoinMethods<Tjoin, T1, T2> extends BaseDbHelper {

    protected DaoSession daoSession;
    protected AbstractDao<Tjoin, Long> joinDao;
    /**
     * joinProp1 and joinProp2 are compared with the first and second values in that order.
     */
    private Property joinProp1;
    private Property joinProp2;

    public CommonJoinMethods(@NonNull DaoSession daoSession, @NonNull AbstractDao<Tjoin, Long> joinDao,
                             @NonNull Property joinProp1, @NonNull Property joinProp2) {
        this.daoSession = daoSession;
        this.joinDao = joinDao;
        this.joinProp1 = joinProp1;
        this.joinProp2 = joinProp2;
    }

    /**
     * Provides direct access to DB query builder.
     * @return The {@link QueryBuilder} for the internal class used.
     */
    @NonNull
    public QueryBuilder<Tjoin> queryBuilder() {
        return joinDao.queryBuilder();
    }

    /**
     * Tests whether or not this join exists.
     * @param joinVal1 The first of the two join values.  The {@link Property} used to initialize this class will be
     *                 used for the query.
     * @param joinVal2 The second of the two join values. The {@link Property} used to initialize this class will be
     *                 used for the query.
     * @return True if at least one join with the given values exists.
     */
    public boolean existingJoin(Object joinVal1, @NonNull Object joinVal2) {
        // Both conditions must match. Counting means duplicate join rows still give true.
        return joinDao.queryBuilder()
                .where(joinProp1.eq(joinVal1))
                .where(joinProp2.eq(joinVal2))
                .count() > 0;
    }

    /**
     * Inserts or updates this join entity.
     * @param newJoin The join to create or update.
     */
    public abstract void insertOrUpdate(@NonNull Tjoin newJoin);

    /**
     * Runs in the caller's transaction, if any. Use createJoinInTx to make it atomic on its own.
     */
    public abstract void createJoin(@NonNull T1 obj1, @NonNull T2 obj2);

    /**
     * Creates this join in the local DB in an atomic transaction.
     * @see {@link #createJoin(Object, Object)}
     */
    public void createJoinInTx(@NonNull final T1 obj1, @NonNull final T2 obj2) {
        // Any exception thrown by createJoin rolls back everything it wrote.
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                createJoin(obj1, obj2);
            }
        });
    }

}
