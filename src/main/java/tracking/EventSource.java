/*
 * Names where a tracked event comes from; APP is its one value.
 */
package tracking;

public enum EventSource {
    APP
}
