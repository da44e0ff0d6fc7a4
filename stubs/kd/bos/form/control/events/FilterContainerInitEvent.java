// Stand-in for the platform's FilterContainerInitEvent: the filter panel being initialised.
package kd.bos.form.control.events;

public class FilterContainerInitEvent {
}
