/*
 * Runs submitted commands one at a time, in submission order, on a delegate executor. execute
 * wraps each command in a DispatchRunnable and queues it; if nothing is active, runNext hands the
 * head of the queue to the delegate. When its command ends, the wrapper calls runNext, which
 * starts the next one. Both modes behave alike and differ only in the wrapper kind, 0 or 11.
 */
package app.dispatch

import java.util.ArrayDeque
import java.util.concurrent.Executor

class SerialExecutor(val delegate: Executor, val mode: Int) : Executor {
    val tasks: ArrayDeque<Runnable>
    /**
     * active is non-null while a wrapper is handed to the delegate or running, and it is read and
     * written only under lock.
     */
    var active: Runnable? = null
    val lock = Any()

    init {
        when (mode) {
            0 -> tasks = ArrayDeque<Runnable>()
            else -> tasks = ArrayDeque<Runnable>()
        }
    }

    fun runNext() {
        when (mode) {
            // Polling an empty queue sets active to null, so the next execute call starts the
            // chain again.
            0 -> synchronized(lock) {
                active = tasks.poll()
                val next: Runnable? = active
                if (next != null) {
                    delegate.execute(next)
                }
                return
            }
            else -> synchronized(lock) {
                active = tasks.poll()
                val next: Runnable? = active
                if (next != null) {
                    delegate.execute(next)
                }
                return
            }
        }
    }

    override fun execute(command: Runnable) {
        when (mode) {
            0 -> synchronized(lock) {
                // Because the wrapper calls runNext from its finally block, this command's end
                // triggers whatever is queued after it.
                tasks.add(DispatchRunnable(0, this, command))
                if (active == null) {
                    runNext()
                }
                return
            }
            else -> synchronized(lock) {
                tasks.offer(DispatchRunnable(this, command))
                if (active == null) {
                    runNext()
                }
                return
            }
        }
    }
}
