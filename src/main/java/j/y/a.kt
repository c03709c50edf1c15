package j.y

/**
 * Subclasses supply every value; this class holds no state.
 */
abstract class a {

    abstract fun f(): Int
    abstract fun a(n: Int): Int
    abstract fun g(n: Int): Int
    abstract fun d(): Double
    abstract fun e(): Float
    abstract fun h(): Long
    abstract fun b(): Boolean
    abstract fun c(retArray: ByteArray): ByteArray
}
