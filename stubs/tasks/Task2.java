// Stand-in for the Firebase Components provider type that ModelInterfaceMap stores per model class.
package tasks;

public interface Task2 {
}
