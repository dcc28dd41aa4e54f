/*
 * A row of first, previous, next and last buttons around a digits-only index field and a "/total"
 * label, plus a search button. Clicks, and Enter in the field, all go to one ActionListener, which
 * tells the controls apart by the ACTION_ constant set as each control's action command. The owner
 * calls setTotalCount when the record count changes and setCurrentIndex on each move. Both of
 * these run updateButtonStates, which enables the buttons from the 1-based index and totalCount.
 */
package lanrenor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class RecordNavigationBar extends JPanel {

    public static final String ACTION_FIRST = "primeiro";
    public static final String ACTION_PREVIOUS = "anterior";
    public static final String ACTION_NEXT = "proximo";
    public static final String ACTION_LAST = "ultimo";
    public static final String ACTION_RECORD_INDEX = "indiceRegistro";
    public static final String ACTION_SEARCH = "pesquisar";
    private static final long serialVersionUID = 1L;
    private JButton firstButton = null;
    private JButton previousButton = null;
    private JTextField indexField = null;
    private JButton nextButton = null;
    private JButton lastButton = null;
    private JButton searchButton = null;
    private JLabel countLabel = null;
    /**
     * The record count last given to setTotalCount; updateButtonStates compares the index against
     * it.
     */
    private long totalCount;
    private ActionListener listener;

    /**
     * The listener must be stored before buildLayout runs, since buildLayout attaches it to every
     * control.
     */
    public RecordNavigationBar(boolean showSearchButton, ActionListener actionListener) {
        super();
        listener = actionListener;
        buildLayout();

        // A hidden search button stays in the layout and stays wired to the listener, but it gets
        // no preferred space.
        if (!showSearchButton) {
            searchButton.setPreferredSize(new Dimension(0, 0));
        }
    }

    /**
     * Constrói o layout
     *
     * @return void
     */
    private void buildLayout() {
        countLabel = new JLabel();

        // Only the first button's column and the search column get weightx 1.0. Extra width is
        // therefore split between them, pushing the first button right within its cell and the
        // search button to the far right.
        GridBagConstraints constraintsBtnPrimeiro = new GridBagConstraints();
        constraintsBtnPrimeiro.gridx = 1;
        constraintsBtnPrimeiro.gridy = 0;
        constraintsBtnPrimeiro.fill = GridBagConstraints.NONE;
        constraintsBtnPrimeiro.weightx = 1.0;
        constraintsBtnPrimeiro.anchor = GridBagConstraints.EAST;

        GridBagConstraints constraintsBtnAnterior = new GridBagConstraints();
        constraintsBtnAnterior.gridx = 2;
        constraintsBtnAnterior.gridy = 0;

        GridBagConstraints constraintsTxtNumRegistro = new GridBagConstraints();
        constraintsTxtNumRegistro.fill = GridBagConstraints.NONE;
        constraintsTxtNumRegistro.gridy = 0;
        constraintsTxtNumRegistro.weightx = 0.0;
        constraintsTxtNumRegistro.gridx = 3;

        GridBagConstraints constraintsLblQuantRegistros = new GridBagConstraints();
        constraintsLblQuantRegistros.gridx = 4;
        constraintsLblQuantRegistros.gridy = 0;

        GridBagConstraints constraintsBtnProximo = new GridBagConstraints();
        constraintsBtnProximo.gridx = 5;
        constraintsBtnProximo.gridy = 0;

        GridBagConstraints constraintsBtnUltimo = new GridBagConstraints();
        constraintsBtnUltimo.gridx = 6;
        constraintsBtnUltimo.gridy = 0;

        GridBagConstraints constraintsBtnPesquisar = new GridBagConstraints();
        constraintsBtnPesquisar.gridx = 7;
        constraintsBtnPesquisar.weightx = 1.0;
        constraintsBtnPesquisar.anchor = GridBagConstraints.EAST;
        constraintsBtnPesquisar.gridy = 0;


        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // The getters create the controls here on their first call, so the fields are set before
        // the listener and commands are applied below.
        add(getFirstButton(), constraintsBtnPrimeiro);
        add(getPreviousButton(), constraintsBtnAnterior);
        add(getIndexField(), constraintsTxtNumRegistro);
        add(getNextButton(), constraintsBtnProximo);
        add(getLastButton(), constraintsBtnUltimo);
        add(getSearchButton(), constraintsBtnPesquisar);
        // The count label is added last but sits at column 4, between the index field and the next
        // button, because grid position does not depend on the order of adding.
        add(countLabel, constraintsLblQuantRegistros);

        firstButton.addActionListener(listener);
        previousButton.addActionListener(listener);
        nextButton.addActionListener(listener);
        lastButton.addActionListener(listener);
        searchButton.addActionListener(listener);
        indexField.addActionListener(listener);
        // The navigation buttons stay disabled until a total or an index is set, while the search
        // button and the field start enabled.
        firstButton.setEnabled(false);
        previousButton.setEnabled(false);
        nextButton.setEnabled(false);
        lastButton.setEnabled(false);

        firstButton.setActionCommand(ACTION_FIRST);
        previousButton.setActionCommand(ACTION_PREVIOUS);
        nextButton.setActionCommand(ACTION_NEXT);
        lastButton.setActionCommand(ACTION_LAST);
        indexField.setActionCommand(ACTION_RECORD_INDEX);
        searchButton.setActionCommand(ACTION_SEARCH);
    }

    /**
     * This method initializes firstButton
     *
     * @return javax.swing.JButton
     */
    private JButton getFirstButton() {
        // Created lazily on first call, and kept for later calls.
        if (firstButton == null) {
            ImageIcon icon = new ImageIcon(getClass().getResource("/icones/primeiro.gif"));
            firstButton = new JButton(icon);
            firstButton.setPreferredSize(new Dimension(30, 30));
        }
        return firstButton;
    }

    /**
     * This method initializes previousButton
     *
     * @return javax.swing.JButton
     */
    private javax.swing.JButton getPreviousButton() {
        if (previousButton == null) {
            ImageIcon icon = new ImageIcon(getClass().getResource("/icones/anterior.gif"));
            previousButton = new javax.swing.JButton(icon);
            previousButton.setPreferredSize(new Dimension(30, 30));
        }
        return previousButton;
    }

    /**
     * This method initializes indexField
     *
     * @return javax.swing.JTextField
     */
    public javax.swing.JTextField getIndexField() {
        if (indexField == null) {
            indexField = new javax.swing.JTextField();
            indexField.addKeyListener(new KeyListener() {

                @Override
                public void keyPressed(KeyEvent e) {
                }

                @Override
                public void keyReleased(KeyEvent e) {
                }

                @Override
                public void keyTyped(KeyEvent e) {
                    // Consumes every typed character that is not a digit, so the field never
                    // receives letters, signs or separators from the keyboard.
                    if (Character.isDigit(e.getKeyChar()) == false || e.getKeyChar() == ',' || e.getKeyChar() == '.') {
                        e.consume();
                    }
                }
            });
            indexField.setPreferredSize(new Dimension(70, 20));
        }
        return indexField;
    }

    /**
     * This method initializes nextButton
     *
     * @return javax.swing.JButton
     */
    private javax.swing.JButton getNextButton() {
        if (nextButton == null) {
            ImageIcon icon = new ImageIcon(getClass().getResource("/icones/proximo.gif"));
            nextButton = new javax.swing.JButton(icon);
            nextButton.setPreferredSize(new Dimension(30, 30));
        }
        return nextButton;
    }

    /**
     * This method initializes lastButton
     *
     * @return javax.swing.JButton
     */
    private javax.swing.JButton getLastButton() {
        if (lastButton == null) {
            ImageIcon icon = new ImageIcon(getClass().getResource("/icones/ultimo.gif"));
            lastButton = new javax.swing.JButton(icon);
            lastButton.setPreferredSize(new Dimension(30, 30));
        }
        return lastButton;
    }

    /**
     * This method initializes searchButton
     *
     * @return javax.swing.JButton
     */
    public javax.swing.JButton getSearchButton() {
        if (searchButton == null) {
            ImageIcon icon = new ImageIcon(getClass().getResource("/icones/lupa2.gif"));

            searchButton = new javax.swing.JButton(icon);
            searchButton.setPreferredSize(new Dimension(30, 30));

        }
        return searchButton;
    }

    public void setTotalCount(long quantRegistro) {
        totalCount = quantRegistro;
        // A total of 42 shows as "/42" next to the index field.
        countLabel.setText("/" + String.valueOf(quantRegistro));
        // Assumes position 1 after a new total; with total 1 or 0 both next and last become
        // disabled.
        updateButtonStates(1);
    }

    /**
     * Integer.parseInt throws NumberFormatException on empty text or on digits beyond the int
     * range.
     */
    public int getCurrentIndex() {
        return Integer.parseInt(indexField.getText());
    }

    /**
     * Buttons are updated before the text changes, and the index is not checked against the total.
     */
    public void setCurrentIndex(long indice) {
        updateButtonStates(indice);
        indexField.setText(String.valueOf(indice));
    }

    /**
     * With a total of 5, index 1 disables first and previous, index 3 enables all four buttons,
     * and index 5 disables next and last. With a total of 0 or 1, next and last are off for any
     * index of 1 or more.
     */
    private void updateButtonStates(long indiceRegistro) {
        if (indiceRegistro <= 1) {
            previousButton.setEnabled(false);
            firstButton.setEnabled(false);
        } else {
            previousButton.setEnabled(true);
            firstButton.setEnabled(true);
        }
        // Next and last stay enabled only while records follow the index.
        if (indiceRegistro < totalCount) {
            lastButton.setEnabled(true);
            nextButton.setEnabled(true);
        } else {
            lastButton.setEnabled(false);
            nextButton.setEnabled(false);
        }
    }
}
