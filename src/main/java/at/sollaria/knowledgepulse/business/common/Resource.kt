/*
 * Wraps a value of type T together with a load state and, for failures, a message and a throwable.
 * The companion factories build one Resource per state, and the is* flags can be asked either of
 * the wrapper or of its Status directly.
 */
package at.sollaria.knowledgepulse.business.common

/**
 * state and data are fixed at construction, but errorMsg and throwable stay mutable after
 * creation.
 */
open class Resource<T>(val state: Status, val data: T? = null, var errorMsg: String? = null, var throwable: Throwable? = null)
{
    val isLoading: Boolean
        get() = this.state == Status.LOADING

    val isUndefined: Boolean
        get() = this.state == Status.UNDEFINED

    val isSuccess: Boolean
        get() = this.state == Status.SUCCESS

    val isFailed: Boolean
        get() = this.state == Status.ERROR

    /**
     * Done means finished either way, so LOADING and UNDEFINED both count as not done.
     */
    val isDone: Boolean
        get() = this.state == Status.SUCCESS || this.state == Status.ERROR

    override fun toString(): String
    {
        return "Resource: $state -> data:${data} - msg:${errorMsg} - error:${throwable}"
    }

    enum class Status
    {
        UNDEFINED,
        LOADING,
        SUCCESS,
        ERROR;

        val isLoading: Boolean
            get() = this == Status.LOADING

        val isUndefined: Boolean
            get() = this == Status.UNDEFINED

        val isSuccess: Boolean
            get() = this == Status.SUCCESS

        val isFailed: Boolean
            get() = this == Status.ERROR

        val isDone: Boolean
            get() = this == Status.SUCCESS || this == Status.ERROR
    }

    companion object {
        fun <T> success(data: T?): Resource<T>
        {
            return Resource(Status.SUCCESS, data)
        }

        fun <T> error(msg: String?): Resource<T>
        {
            return Resource(Status.ERROR, errorMsg = msg)
        }

        fun <T> error(throwable: Throwable): Resource<T>
        {
            // The throwable's message is copied into errorMsg, so callers that read only errorMsg
            // still get the text.
            return Resource(state = Status.ERROR, errorMsg = throwable.message, throwable = throwable)
        }

        fun <T> loading(): Resource<T>
        {
            return Resource(Status.LOADING)
        }

        fun <T> undefined(msg: String?): Resource<T>
        {
            return Resource(Status.UNDEFINED, errorMsg = msg)
        }

        /**
         * Only the message of the given resource is carried over, not its data or throwable, which
         * lets the result take a different type parameter.
         */
        fun <T> undefined(undefined: Resource<Any>): Resource<T>
        {
            return Resource(Status.UNDEFINED, errorMsg = undefined.errorMsg)
        }
    }
}
