/*
 * Creates Model instances bound to the given project.
 */
package de.zallevo.base;

public class ModelLauncher {

    public Model newStdModel(Projekt prj) { return new Model(prj); }

    /**
     * The dim argument is not read, so this always returns a plain Model.
     */
    public Model newModel(Projekt prj, String dim) { return new Model(prj); }

}
