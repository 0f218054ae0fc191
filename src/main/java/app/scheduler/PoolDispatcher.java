/*
 * Dispatcher with its own Ub.a_2 scheduler, built once from the core size, max size, keep-alive
 * and name given to the constructor. W0 and dispatchWork both submit to that scheduler.
 * dispatchWork forwards the caller's task context and tail flag, while W0 goes through Ub.a_2.v
 * with null and false.
 */
package app.scheduler;

import Nb.l0_2;

import Ub.i_2;

public abstract class PoolDispatcher extends l0_2 {
    private final int corePoolSize;
    private final int maxPoolSize;
    private final long idleWorkerKeepAliveNs;
    private final String schedulerName;
    private Ub.a_2 scheduler;

    public PoolDispatcher(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.idleWorkerKeepAliveNs = idleWorkerKeepAliveNs;
        this.schedulerName = schedulerName;
        // createScheduler reads the four fields, so this line must stay after they are assigned;
        // moved earlier, it would get zeros and a null name.
        this.scheduler = createScheduler();
    }


    private final Ub.a_2 createScheduler() {
        int core = this.corePoolSize;
        int max = this.maxPoolSize;
        long keepAlive = this.idleWorkerKeepAliveNs;
        String name = this.schedulerName;
        return new Ub.a_2(core, max, keepAlive, name);
    }

    @Override
    public void W0(vb.g_2 context, Runnable runnable) {
        Ub.a_2.v(this.scheduler, runnable, null, false, 6, null);
    }

    public final void dispatchWork(Runnable runnable, i_2 taskContext, boolean tailDispatch) {
        this.scheduler.t(runnable, taskContext, tailDispatch);
    }
}
