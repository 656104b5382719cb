/*
 * Acquires the lock, sees a second attempt refused in the same process, then sees close free it so
 * it can be taken again.
 */
package com.garravia.client.launcher

import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SingleInstanceLockTest {
    @Test
    fun `a second lock is refused while the first is held and granted after close`() {
        assertFalse(SingleInstanceLock.isAlreadyRunning())
        assertTrue(SingleInstanceLock.isAlreadyRunning())
        SingleInstanceLock.close()
        assertFalse(SingleInstanceLock.isAlreadyRunning())
        // Released again so later tests find it free.
        SingleInstanceLock.close()
    }
}
