/*
 * Implements DataAccess without declaring any fields or methods of its own.
 */
package wearable;

import api.DataAccess;

public final class WearableApi implements DataAccess {
}
