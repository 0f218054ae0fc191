package threading

import java.util.concurrent.Executors

/** A single background thread under the given name that runs tasks one after another. */
class NamedWorker(name: String) {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, name) }

    fun execute(task: () -> Unit) {
        executor.execute(task)
    }
}
