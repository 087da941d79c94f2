package shared.modules.app.launch.component

/**
 * One process's start-up work, in the order the application calls it: preAttach in
 * attachBaseContext, preCreate in onCreate, then attach and create on the main looper.
 */
interface CoreComponent {
    fun preAttach()

    fun attach()

    fun preCreate()

    suspend fun create()
}
