// Stand-in for the framework's Store enum (lib.framework.api.store), which is not in this repo.
package lib.framework.api.store

enum class Store {
    GOOGLE_PLAY
}
