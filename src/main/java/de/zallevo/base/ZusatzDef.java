/*
 * Holds one user-defined extra definition and turns it into parser entries for the calculation.
 * The kind of definition is stored in `art` as a localized label: constant, variable, function,
 * table function or conditional variable. writeDef and readDef move all fields through an object
 * stream in one fixed order, swapping that label for a fixed German token and back. parse
 * registers the definition in a shared XJep parser, either as an assignment, as a one-argument
 * function command (Funktion, TabFunktion), or as three nodes appended to the lists of a
 * ZusatzDefs. Table functions and conditional variables also turn the model's RKPLUS procedure
 * into RK.
 */
package de.zallevo.base;

import com.brarovel.extensions.xjep.XJep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.parser.TokenMgrError;

import de.zallevo.calculation.Interpolation;
import de.zallevo.guitools.AutoDialog;

import static de.zallevo.guitools.GreekLetterPanel.applySmartInputOnLoad;
import static de.zallevo.guitools.GreekLetterPanel.refactorStr;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Stack;

/*
 * Datendefinitionen auf dem Absichtsfenster
 */
public class ZusatzDef {

  /**
   * The same bundle is loaded twice: the static copy serves static readDef and the stream mapping,
   * the instance copy serves parse.
   */
  private final static ResourceBundle RBUNDLE=
          ResourceBundle.getBundle("de/zallevo/base/resources/ZusatzDefs",Statics.locale);
  private final ResourceBundle ZDEFS_RBUNDLE=
          ResourceBundle.getBundle("de/zallevo/base/resources/ZusatzDefs",Statics.locale);

 public String name;
 /**
  * Holds the localized label, not the stored token, so comparisons must go through the bundle.
  */
 public String art;
 public String definition;

  // Daten für Tabellenfunktionen
 public double xmin=-10;
 /**
  * xmin and xmax are saved and loaded but not read by parse.
  */
 public double xmax=10;
 /**
  * Sample points of a table function, paired by index; parse reads one y per x, so yDat needs at
  * least as many entries as xDat or the copy throws and is reported as a definition error.
  */
 public List<Double> xDat = new ArrayList<Double>();
 public List<Double> yDat = new ArrayList<Double>();
 /**
  * Selects the TabFunktion scheme: 0 linear, 1 polynomial, 2 splines.
  */
 public int interpolation=0;

 // Daten für bedingt definierte Variable hier nur Strings
 // Parsing und compiling erfoölt auch aus den Strings bei
 // Bedarf
 public String bedingung;
 public String positiv;
 public String negativ;

 /**
  * Defaults for a new row in the current locale; readDef overwrites every field afterwards.
  */
 public ZusatzDef() {
  name=RBUNDLE.getString("neueVar");
  art=RBUNDLE.getString("Variable");
  definition="";
  bedingung="t<5";
  positiv="0";
  negativ="1";
 }

 /**
  * The kind is written as a fixed German token so a file saved under one locale still maps back
  * under another.
  */
 public void writeDef(ObjectOutputStream objstr) throws Exception {
    objstr.writeUTF(name);
    if (art.equals(RBUNDLE.getString("Konstante"))) objstr.writeUTF("Konstante");
    if (art.equals(RBUNDLE.getString("Variable"))) objstr.writeUTF("Variable");
    if (art.equals(RBUNDLE.getString("Funktion"))) objstr.writeUTF("Funktion");
    if (art.equals(RBUNDLE.getString("Tabellenfkt"))) objstr.writeUTF("Tabellenfkt.");
    if (art.equals(RBUNDLE.getString("Bedingte_Var"))) objstr.writeUTF("Bedingte Var.");
    objstr.writeUTF(definition);
    objstr.writeDouble(xmin);
    objstr.writeDouble(xmax);
    // Each list is preceded by its size so readDef knows how many doubles follow.
    objstr.writeInt(xDat.size());
    for (double xDat1 : xDat) {
      objstr.writeDouble(xDat1);
    }
    objstr.writeInt(yDat.size());
    for (double yDat1 : yDat) {
      objstr.writeDouble(yDat1);
    }
    objstr.writeInt(interpolation);
    objstr.writeUTF(bedingung);
    objstr.writeUTF(positiv);
    objstr.writeUTF(negativ);
 }

  /**
   * Reads in exactly the order writeDef writes; a token that matches none of the five is left
   * unchanged in art.
   */
  public static ZusatzDef readDef(ObjectInputStream objstr) throws Exception {
    ZusatzDef def=new ZusatzDef();
    def.name=applySmartInputOnLoad(objstr.readUTF());
    def.art=objstr.readUTF();
    if (def.art.equals("Konstante")) def.art=RBUNDLE.getString("Konstante");
    if (def.art.equals("Variable")) def.art=RBUNDLE.getString("Variable");
    if (def.art.equals("Funktion")) def.art=RBUNDLE.getString("Funktion");
    if (def.art.equals("Tabellenfkt.")) def.art=RBUNDLE.getString("Tabellenfkt");
    if (def.art.equals("Bedingte Var.")) def.art=RBUNDLE.getString("Bedingte_Var");
    // A stored "x'" becomes "var", the placeholder that parse later replaces with the function
    // argument name.
    def.definition=applySmartInputOnLoad(objstr.readUTF());
    def.definition=def.definition.replaceAll("x'","var");
    def.xmin=objstr.readDouble();
    def.xmax=objstr.readDouble();
    int size=objstr.readInt();
    for (int i=0;i<size;i++) def.xDat.add(objstr.readDouble());
    size=objstr.readInt();
    for (int i=0;i<size;i++) def.yDat.add(objstr.readDouble());
    def.interpolation=objstr.readInt();
    def.bedingung=applySmartInputOnLoad(objstr.readUTF());
    def.positiv=applySmartInputOnLoad(objstr.readUTF());
    def.negativ=applySmartInputOnLoad(objstr.readUTF());
    return def;
  }

  /**
   * Erzeugt für eine Zusatzdefinition die zugrundeliegenden Berechnungsdefinitionen
   * im Parser-Objekt. Parsen aller Zusatzdefinitionen erfolgt beim Berechnen
   */
  public void parse(Projekt projekt,XJep parser,ZusatzDefs zdefs,boolean verbose) {
   ZusatzDef zd=this;
   // Variables and constants become one assignment, e.g. name a and definition 2*b give "a=2*b";
   // the parsed node is preprocessed in the shared parser and not kept.
   if (zd.art.equals(ZDEFS_RBUNDLE.getString("Variable")) ||
       zd.art.equals(ZDEFS_RBUNDLE.getString("Konstante"))) {
    String s=refactorStr(zd.name)+"="+refactorStr(zd.definition);
    try {
     Node node=parser.parse(s);
     parser.preprocess(node);
    } catch (StackOverflowError e) {
     // A stack overflow, e.g. from deep nesting, is reported with empty texts and never stops the
     // method.
     projekt.getViewer().errorMsg("", "", null, false);
    } catch (TokenMgrError | Exception e) {
     projekt.getViewer().errorMsg(
             ZDEFS_RBUNDLE.getString("Fehler_bei_den_weiteren_Definitionen!"),
             e.toString(), null, verbose);
     // With verbose off the error is shown quietly and the method goes on to the remaining kind
     // checks.
     if (verbose) return;
    }
   }
   if (zd.art.equals(ZDEFS_RBUNDLE.getString("Funktion"))) {
    try {
     // Every "var" in the term is renamed to x_FKTVAR, the variable Funktion binds on each call,
     // e.g. "var^2" becomes "x_FKTVAR^2".
     Funktion fkt=new Funktion("x_FKTVAR",
             refactorStr(zd.definition.replaceAll("var","x_FKTVAR")),parser);
     // A parse failure inside the Funktion constructor arrives here as IllegalArgumentException
     // and is caught by the Exception branch.
     parser.addFunction(refactorStr(zd.name), fkt);
    } catch (StackOverflowError e) {
     projekt.getViewer().errorMsg("", "", null, false);
    } catch (TokenMgrError e) {
     projekt.getViewer().errorMsg(
             ZDEFS_RBUNDLE.getString("Fehler_bei_den_weiteren_Definitionen!"),
             e.toString(), null, verbose);
     if (verbose) return;
    } catch (Exception e) {
     projekt.getViewer().errorMsg(ZDEFS_RBUNDLE.getString("Fehler_bei_der_Zusatzdefinition_von")+zd.name+"'!",
             e.toString(), null, verbose);
     if (verbose) return;
    }
   }
   if (zd.art.equals(ZDEFS_RBUNDLE.getString("Tabellenfkt"))) {
    // bei Verwendung von Tabllenfunktionen kein Split
    if (projekt.getModel().verfahren==Statics.RKPLUS) {
      // The switch to RK happens before the modal dialog and is repeated after it.
      projekt.getModel().verfahren=Statics.RK;
      new AutoDialog(projekt.getViewer().getWindow()).display(
        ZDEFS_RBUNDLE.getString("Achtung,_Sie_verwenden_eine_Tabellenfunktion!"),
        ZDEFS_RBUNDLE.getString("Die_Schrittweitensteuerung_des_Runge-Kutta-Verfahrens_wird_ausgeschaltet."),
        Statics.base_Bundle.getString("OK"));
      projekt.getModel().verfahren=Statics.RK;
    }
    double xd[]=new double[zd.xDat.size()];
    // Both arrays are sized by xDat, so surplus yDat entries are ignored.
    double yd[]=new double[zd.xDat.size()];
    try {
     for (int ii=0;ii<zd.xDat.size();ii++) {
      xd[ii]=zd.xDat.get(ii);
      yd[ii]=zd.yDat.get(ii);
     }
     // Interpolation coefficients are computed once here, not on each evaluation.
     TabFunktion fkt=new TabFunktion(xd,yd,zd.interpolation);
     parser.addFunction(refactorStr(zd.name), fkt);
    } catch (StackOverflowError e) {
     projekt.getViewer().errorMsg("", "", null, false);
    } catch (TokenMgrError e) {
     projekt.getViewer().errorMsg(
             ZDEFS_RBUNDLE.getString("Fehler_bei_den_weiteren_Definitionen!"),
             e.toString(), null, verbose);
     if (verbose) return;
    } catch (Exception e) {
     projekt.getViewer().errorMsg(ZDEFS_RBUNDLE.getString("Fehler_bei_der_Zusatzdefinition_von")+zd.name+"'!",
             e.toString(), null, verbose);
     if (verbose) return;
    }
   }
   // A conditional variable adds three nodes: the condition to bedListe, "name=positiv" to
   // posListe and "name=negativ" to negListe. Of the checked exceptions only ParseException is
   // caught in these three blocks.
   if (zd.art.equals(ZDEFS_RBUNDLE.getString("Bedingte_Var"))) {
     // bei Verwendung von bedingten Variablen kein Split

    if (projekt.getModel().verfahren==Statics.RKPLUS) {
      projekt.getModel().verfahren=Statics.RK;
      new AutoDialog(projekt.getViewer().getWindow()).display(
        ZDEFS_RBUNDLE.getString("Achtung,_Sie_verwenden_eine_bedingte_Variable!"),
        ZDEFS_RBUNDLE.getString("Die_Schrittweitensteuerung_des_Runge-Kutta-Verfahrens_wird_ausgeschaltet."),
        Statics.base_Bundle.getString("OK"));
    }
    try {
      // With the defaults this parses "t<5".
      Node node=parser.parse(refactorStr(zd.bedingung));
      parser.preprocess(node);
      zdefs.bedListe.add(node);
    } catch (StackOverflowError e) {
      projekt.getViewer().errorMsg("", "", null, false);
    } catch (TokenMgrError e) {
     projekt.getViewer().errorMsg(
             ZDEFS_RBUNDLE.getString("Fehler_bei_den_weiteren_Definitionen!"),
             e.toString(), null, verbose);
     if (verbose) return;
    } catch (ParseException e) {
      projekt.getViewer().errorMsg(ZDEFS_RBUNDLE.getString("Fehler_bei_der_Bedingung_von")+zd.name+"'!",
              e.toString(), null, verbose);
      if (verbose) return;
    }
    try {
      // E.g. name y with positiv 0 gives "y=0".
      Node node=parser.parse(refactorStr(zd.name)+"="+refactorStr(zd.positiv));
      parser.preprocess(node);
      zdefs.posListe.add(node);
    } catch (StackOverflowError e) {
     projekt.getViewer().errorMsg("", "", null, false);
    } catch (TokenMgrError e) {
     projekt.getViewer().errorMsg(
             ZDEFS_RBUNDLE.getString("Fehler_bei_den_weiteren_Definitionen!"),
             e.toString(), null, verbose);
     if (verbose) return;
    } catch (ParseException e) {
      projekt.getViewer().errorMsg(ZDEFS_RBUNDLE.getString("Fehler_bei_der_Bedingung_von")+zd.name+"'!",
              e.toString(), null, verbose);
      if (verbose) return;
    }
    try {
      Node node=parser.parse(refactorStr(zd.name)+"="+refactorStr(zd.negativ));
      parser.preprocess(node);
      zdefs.negListe.add(node);
    } catch (StackOverflowError e) {
      projekt.getViewer().errorMsg("", "", null, false);
    } catch (TokenMgrError e) {
     projekt.getViewer().errorMsg(
             ZDEFS_RBUNDLE.getString("Fehler_bei_den_weiteren_Definitionen!"),
             e.toString(), null, verbose);
     if (verbose) return;
    } catch (ParseException e) {
      projekt.getViewer().errorMsg(ZDEFS_RBUNDLE.getString("Fehler_bei_der_Bedingung_von")+zd.name+"'!",
              e.toString(), null, verbose);
      if (verbose) return;
    }
   }
  } // Ende parse()

 /**
  * Funktion einer Variablen, durch einen Term definiert,
  * in JEP.
  */
 class Funktion extends PostfixMathCommand {

     /**
      * Shared with the caller, so the argument variable set in run stays defined in that parser.
      */
     XJep parser;
     Node node;
     String variable;

     /**
      * The term is parsed and preprocessed once; a ParseException is rethrown unchecked so the
      * constructor needs no throws clause.
      */
     public Funktion(String var,String term,XJep p) {
         numberOfParameters = 1;
         variable=var;
         parser=p;
         try {
          node=parser.parse(term);
          parser.preprocess(node);
         } catch (ParseException e) {
          throw new IllegalArgumentException(e.getMessage(), e);
         }
     }

     /**
      * Pops the single argument and, if it is a Double, binds it to the variable and evaluates the
      * stored node. An evaluation error pushes NaN. A non-Double argument leaves nothing pushed.
      */
     @Override
     public void run(Stack inStack) {
       Object param = inStack.pop();
       if (param instanceof Double) {
           try {
             parser.addVariable(variable,param);
             // The result must be a Double; any other result type fails the cast.
             Double r = (Double)parser.evaluate(node);
             inStack.push(r);
           } catch (JepException e) {
             inStack.push(Double.NaN);
             return;
           }
       }
     }
 }

 /**
  * Funktion zur Behandlung von Tabellenfunktionen
  * in JEP.
  */
 class TabFunktion extends PostfixMathCommand {

     int interpolation=0;
     Interpolation interpol;
     boolean splinesok=false;

     /**
      * The last index dataX.length-1 is passed, e.g. 4 points give 3. An interp outside 0 to 2
      * computes no coefficients.
      */
     public TabFunktion(double[] dataX,double[] dataY,int interp) {
         numberOfParameters = 1;
         interpolation=interp;
         interpol=new Interpolation();
         switch (interpolation) {
           case 0:
              interpol.calcLinearCoefficients(dataX,dataY,dataX.length-1);
              break;
           case 1:
              interpol.calcPolynomCoefficients(dataX,dataY,dataX.length-1);
              break;
           case 2:
              interpol.calcSplinesCoefficients(dataX,dataY,dataX.length-1);
              break;
         }
     }

     /**
      * Interpolates a Double argument with the scheme chosen in the constructor. If the scheme
      * value is unknown or the result is null, NaN is pushed instead. A non-Double argument pushes
      * nothing.
      */
     @Override
     public void run(Stack inStack) {
       Object param = inStack.pop();
       if (param instanceof Double) {
        double p=(Double)param;
        Double r=null;
        switch (interpolation) {
          case 0: r =
                  interpol.interpolateLinear(p);
                  break;
          case 1: r =
                  interpol.interpolatePolynom(p);
                  break;
          case 2: r =
                  interpol.interpolateSplines(p);
                  break;
        } // switch (interpolation)

        if (r == null) {
                r = Double.NaN;
        }
        inStack.push(r);
       } // if
     } // run
 } // Klasse TabFunktion
} // Klasse ZusatzDef
