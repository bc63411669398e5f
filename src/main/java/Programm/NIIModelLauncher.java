/*
 * Builds the model for a project, picking a one-, two- or three-dimensional NII model from a
 * dimension string, with one-dimensional as the default.
 */
package Programm;

import de.zallevo.base.Model;
import de.zallevo.base.ModelLauncher;
import de.zallevo.base.Projekt;

public class NIIModelLauncher extends ModelLauncher {

    @Override
    public Model newStdModel(Projekt prj) {
        return new NIIModel1D(prj);
    }
    @Override
    public Model newModel(Projekt prj, String dim) {
        Model m;
        // "2D" is tested first, so a string holding both "2D" and "3D" gives a 2D model, and any
        // other string gives 1D.
        if (dim.contains("2D"))
            m = new NIIModel2D(prj);
        else
            if (dim.contains("3D"))
                m = new NIIModel3D(prj);
            else
                m = new NIIModel1D(prj);

        return m;
    }
    
}
