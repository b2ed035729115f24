/*
 * Six stream states: Initial, Starting, Open, Healthy, Error and Backoff.
 */
package watch;

public enum StreamState {
  Initial,
  Starting,
  Open,
  Healthy,
  Error,
  Backoff
}
